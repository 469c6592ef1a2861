/*
 * Callback contract for an item inserted at, or updated at, a list position.
 */
package app.listener;

import app.model.Item;

public interface ItemListener {
    void onItemInserted(Item item, int position);
    void onItemUpdated(Item item, int position, boolean favorite);
}
