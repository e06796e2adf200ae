/*
 * Keeps the loaded actions in a static list for display order and a static map by Id for lookups
 * such as the adapter's click handler. addItem and RemoveItem change both together.
 */
package com.ol3.tracking.Missions.Actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ActionListContent {
    public static ArrayList<ActionItem> ITEMS = new ArrayList<>();
    public static Map<Integer, ActionItem> ITEM_MAP = new HashMap<>();

    public static void addItem(ActionItem item)
    {
        ITEMS.add(item);
        // A duplicate Id adds a second list entry, but the map keeps only the latest item.
        ITEM_MAP.put(item.Id, item);
    }

    public static void RemoveItem(ActionItem item) {
        try {
            // Removes the instance mapped under the Id, which may differ from the argument; any
            // exception is printed, not thrown.
            ITEMS.remove(getById(item.Id));
            ITEM_MAP.remove(item.Id);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static ActionItem getById(int id)
    {
        return ITEM_MAP.get(id);
    }

    public static void Sort() {
        // Orders the list by ascending Order; the map is unaffected.
        Collections.sort(ITEMS, new ActionItemComparator());
    }

    public static class ActionItemComparator implements Comparator<ActionItem> {
        @Override
        public int compare(ActionItem item1, ActionItem item2) {
            if (item1.Order > item2.Order)
                return 1;
            else if (item1.Order < item2.Order)
                return -1;
            else
                return 0;
        }
    }

    public static void SetStatusById(int id, String status) {
        // Stops at the first item with this Id; an unknown Id changes nothing.
        for (ActionItem item : ITEMS) {
            if (item.Id == id) {
                item.Status = status;
                return;
            }
        }
    }
}
