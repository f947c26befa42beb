/*
 * Pages through a list of MediaItem objects and creates one OffenceMediaFragment per page when the
 * pager asks for it; count is taken from the list size in the constructor and again in setPages.
 */
package app.offense;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.entity.MediaItem;
import app.offence.media.OffenceMediaFragment;

import java.util.List;

public class OffensePagerAdapter extends FragmentStatePagerAdapter {
  private List<MediaItem> pages;
  private int count;

  public OffensePagerAdapter(FragmentManager fm, List<MediaItem> items) {
    super(fm);
    this.pages = items;
    this.count = items.size();
  }

  @Override
  public int getCount() {
    return this.count;
  }

  @Override
  public Fragment getItem(int i) {
    return OffenceMediaFragment.newInstance(pages.get(i));
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager recreate every page after setPages, so the replaced items are
    // shown.
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return "Page #" + (position + 1);
  }

  public void setPages(List<MediaItem> items) {
    this.pages = items;
    this.count = items.size();
    notifyDataSetChanged();
  }
}
