package ch.tutti.listing;

import androidx.annotation.Nullable;

import ch.tutti.api.models.shared.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @param <LIST> the data holder class the cache is updated from.
 */
public abstract class ListingCache<LIST, ITEM> {

  /**
   * Null once invalidated or when no further page exists.
   */
  protected String mNextPageToken;
  protected int mSearchTotal;
  protected List<ITEM> mCache = new ArrayList<>();

  private boolean isValid = true;

  /**
   * @return the mutable list of cached items
   */
  public List<ITEM> getCachedData() {
    return mCache;
  }

  public final int getSearchTotal() {
    return mSearchTotal;
  }

  public final int getItemsCount() {
    return mCache.size();
  }

  /**
   * @return the next page pagination token, or null if there isn't one.
   */
  @Nullable
  public String getNextPageToken() {
    return mNextPageToken;
  }

  public boolean hasNextPage() {
    // Uses the server total, not the token, to decide whether more pages exist.
    return (getItemsCount() < mSearchTotal);
  }

  public boolean isEmpty() {
    return getItemsCount() <= 0;
  }

  /**
   * Returns -1 for an out-of-range index, including the -1 of an unknown ad, and then leaves the
   * total unchanged.
   */
  private int removeAt(int index) {
    if (index < 0 || index >= mCache.size()) {
      return -1;
    }
    mCache.remove(index);
    // The total drops with the item so hasNextPage keeps comparing like with like; e.g. 20 cached
    // of 21 becomes 19 of 20.
    mSearchTotal--;
    return index;
  }

  public int removeWith(String adId) {
    return removeAt(getAdPosition(adId));
  }

  /**
   * Linear scan; returns the index of the first wrapper whose ad id matches, or -1. A null adId
   * throws.
   */
  private int getAdPosition(String adId) {
    int position = 0;
    Iterator<ITEM> iterator = mCache.iterator();
    while (iterator.hasNext()) {
      Item currentItem = extractAdFromWrapper(iterator.next());
      if (adId.equals(currentItem.getId())) {
        return position;
      }
      position++;
    }
    return -1;
  }

  public abstract Item extractAdFromWrapper(ITEM item);

  /**
   * Updates the cache with the given result set
   */
  public abstract void updateCache(LIST newList);

  /**
   * Invalidates the cache and sets next page token to null
   */
  public final void invalidate() {
    // Cached items and totals are kept; only the flag and token are cleared.
    isValid = false;
    mNextPageToken = null;
  }

  /**
   * Retrieves the valid state of the cache. If the cache is valid returns true, false otherwise
   */
  public final boolean isValid() {
    return isValid;
  }
}
