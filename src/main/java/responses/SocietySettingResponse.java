/*
 * A reply that carries a setting's values as an untyped JSON array in data, on top of the common
 * Response fields.
 */
package responses;

import com.app.nobrokerhood.models.Response;
import com.google.gson.JsonArray;

/**
 * The values of one society setting (e.g. [{"enable": true}]).
 */
public class SocietySettingResponse extends Response {

    private JsonArray data;

    public JsonArray getData() {
        return data;
    }
}
