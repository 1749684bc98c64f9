package com.briribex.pashtosongvideos.models;

/**
 * One category as the API lists it; image is a path on the media host.
 */
public class Category {
    private String id, name, image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
