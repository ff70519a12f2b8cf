/*
 * Gson target for the shops and restaurants feed: a "data" array of ShopData entries, which is
 * null when the key is missing.
 */
package passage.model.restourants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Restourants {

    @SerializedName("data")
    @Expose
    private List<ShopData> data;

    public List<ShopData> getData() {
        return data;
    }
}
