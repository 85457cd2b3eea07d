/*
 * Contract for items that expose a title, an active flag and a JSON form.
 */
package unnamed;

import org.json.JSONObject;

public interface Describable {
    String getTitle();

    boolean isActive();

    JSONObject toJson();
}
