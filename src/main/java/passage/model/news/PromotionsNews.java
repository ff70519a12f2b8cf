/*
 * Gson target for the news and promotions feed, whose items sit in a "data" array. getData()
 * returns null when that key is absent.
 */
package passage.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionsNews {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
