/*
 * Turns the JSONObject back into text and maps it onto FoodOrder with a new Gson. JSON keys with
 * no matching field are ignored.
 */
package parser;

import com.app.nobrokerhood.models.FoodOrder;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reads a food-order push's uiData into a FoodOrder.
 */
public class FoodOrderParser {

    public static FoodOrder parse(JSONObject json) {
        return new Gson().fromJson(json.toString(), FoodOrder.class);
    }
}
