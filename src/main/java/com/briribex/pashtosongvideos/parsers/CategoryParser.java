/*
 * Turns the category list text from the API into Category objects, keeping the array's order.
 */
package com.briribex.pashtosongvideos.parsers;

import com.briribex.pashtosongvideos.models.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser {

    /**
     * Parses a JSON array of category objects; any missing key throws JSONException and no list
     * is returned.
     */
    public static ArrayList<Category> getCategory(String response) throws JSONException {
        // Text that is not a JSON array throws here, and that includes the empty string ApiCall
        // hands on after a failed request.
        JSONArray jsonArray = new JSONArray(response);
        ArrayList<Category> categories = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // An element that is not an object throws as well.
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Category category = new Category();
            category.setId(jsonObject.getString("id"));
            category.setName(jsonObject.getString("name"));
            category.setImage(jsonObject.getString("image"));
            categories.add(category);
        }
        return categories;
    }
}
