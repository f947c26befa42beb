/*
 * Holds a single fixed int id named view_tree_view_model_store_owner.
 */
package app.viewmodel;

public final class ViewTreeIds {
  public static final int view_tree_view_model_store_owner = 2131297232;
}
