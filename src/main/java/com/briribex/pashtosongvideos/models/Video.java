/*
 * Holds one video's fields as plain strings, each written and read through its own accessor with
 * no checks, parsing or defaults, so any field the parser never set stays null. The class keeps no
 * logic of its own; whatever fills it decides what each string contains.
 */
package com.briribex.pashtosongvideos.models;

import java.io.Serializable;

/**
 * One video as the API lists it; VideoParser fills it and the adapters read it. A slide keeps its
 * video in its arguments, hence Serializable.
 */
public class Video implements Serializable {
    /**
     * Every field is a non-transient String, so all nine travel with the object when it is
     * serialized; a new field of a type that is not Serializable would make writing a Video fail.
     */
    private String id, name, ytCode, video, audio, view, catId, subCatId, video_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYtCode() {
        return ytCode;
    }

    public void setYtCode(String ytCode) {
        this.ytCode = ytCode;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }
}
