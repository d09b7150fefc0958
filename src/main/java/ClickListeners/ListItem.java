package ClickListeners;

/**
 * A row of a list that mixes headers and entries (e.g. floors, flats and residents of a block).
 */
public interface ListItem {
}
