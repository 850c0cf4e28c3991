/*
 * Holds one navigation drawer row: an id, a position, a label, an icon reference, a badge count,
 * and flags for divider and secondary rows. Everything but the badge count is fixed by the
 * constructor. The count starts at 0 and has the only setter.
 */
package com.peldania.dailydose.widgets;

public class NavDrawerItem {

    private int id;
    private int position;
    private String name;
    private String iconResourceUrl;
    private int badgeCount;
    private boolean isDivider;
    private boolean isSecondaryItem;

    public NavDrawerItem(int id, int position, String name, String iconResourceUrl, boolean isDivider, boolean isSecondaryItem) {
        this.id = id;
        this.position = position;
        this.name = name;
        this.iconResourceUrl = iconResourceUrl;
        this.isDivider = isDivider;
        this.isSecondaryItem = isSecondaryItem;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getIconResourceUrl() {
        return iconResourceUrl;
    }

    /**
     * An empty string counts as no icon, the same as null.
     */
    public boolean hasIcon() {
        return iconResourceUrl != null && !iconResourceUrl.equals("");
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    /**
     * A count of 0 or below shows no badge.
     */
    public boolean hasBadge() {
        return badgeCount > 0;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public boolean isSecondaryItem() {
        return isSecondaryItem;
    }
}
