/*
 * Filters a held list of mention items by a case-insensitive prefix match against a search query,
 * while subclasses supply loadData to turn a JSON array into items.
 */
package com.app.nobrokerhood.nameMentions;

import suggestions.MentionItem;

import queries.SearchQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class SuggestionProvider<T extends MentionItem> {

  private static final String TAG = "a";

  protected List<T> mData;

  public SuggestionProvider(List<T> data) {
    this.mData = data;
  }

  // Returns the items whose primary text starts with the query text, ignoring case.
  public List<T> getSuggestions(SearchQuery query) {
    String queryText = query.getText();
    // Lowercasing both sides makes the match ignore case, and an empty query text is a prefix of
    // every string, so then all items are returned.
    queryText = queryText.toLowerCase();

    List<T> newData = new ArrayList<>();

    if (mData != null) {
      for (T item : mData) {
        if (item.getSuggestiblePrimaryText().toLowerCase().startsWith(queryText)) {
          newData.add(item);
        }
      }
    }

    return newData;
  }

  public abstract T[] loadData(JSONArray array);

}
