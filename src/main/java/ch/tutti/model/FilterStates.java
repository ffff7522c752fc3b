package ch.tutti.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.tutti.R;
import ch.tutti.api.models.forms.PullDownStateDto;
import ch.tutti.api.models.forms.SwitchInputStateDto;
import ch.tutti.api.models.forms.TextFieldStateDto;
import ch.tutti.util.CategoriesUtil;
import ch.tutti.util.InputFieldsUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serializable class to hold the search filter states.
 *
 */
public class FilterStates implements Serializable {

   public static final long serialVersionUID = 1L;

   // static strings for immobilien buy / rent search parameters
   public static final String ST_BUY="k",ST_RENT_OFFER="u", ST_RENT_SEARCH="h";

   // Index to text
   public static final int[] SORT_TEXTS = { R.string.newest_first, R.string.oldest_first,
         R.string.cheapest_first, R.string.expensive_first } ;
   // Index to my ads sort icons
   public static final int[] SORT_ICONS_MY_ADS = { R.drawable.ic_sort_newest_first_gray_24dp, R.drawable.ic_sort_oldest_first_gray_24dp,
         R.drawable.ic_sort_expensive_first_gray_24dp, R.drawable.ic_sort_cheapest_first_gray_24dp } ;
   /**
    * Indexed by sortParamIndex, in the same order as SORT_TEXTS. Index 0 is never sent, because
    * getLiParams only adds "sp" when the index is above 0.
    */
   public static final String SORT_SEARCH_PARAM[] = { "-1", "0", "1", "2" };
   public static final Integer[] SORT_INDEX = { 0, 1, 2, 3 };
   // My Ads Filter Texts
   public static final int[] FILTER_TEXTS = {R.string.filter_all, R.string.filter_active,
                                             R.string.filter_deactivated, R.string.filter_expired, R.string.filter_pending};
   /**
    * Same order as FILTER_TEXTS, so one index picks both a text and an icon.
    */
   public static final int[] FILTER_ICONS = {R.drawable.my_ads_state_all, R.drawable.my_ads_state_active,
                                             R.drawable.my_ads_state_paused, R.drawable.my_ads_state_expired, R.drawable.my_ads_state_waiting};
   /**
    * Indexed by filterParamIndex, in the order of the Filter constants. The empty entry at ALL is
    * never sent, because getLiParams skips index 0.
    */
   public static final String FILTER_SEARCH_PARAM[] = { "", "active", "hidden", "expired", "inactive" };
   public static final Integer[] FILTER_INDEX = { 0, 1, 2, 3, 4 };

   /**
    * Index values for FILTER_TEXTS, FILTER_ICONS and FILTER_SEARCH_PARAM.
    */
   public interface Filter {
      int ALL = 0;
      int ACTIVE = 1;
      int HIDDEN = 2;
      int EXPIRED = 3;
      int INACTIVE = 4;
   }

   // map to hold all the states
   private final HashMap<String, Serializable> mStates = new HashMap<>();
   public FilterStates() { }

   /**
    * Creates a new FilterStates that retains the given one's states.
    *
    * @param states states
    */
   public FilterStates(@NonNull final FilterStates states) {
      // Copies the map entries only. The state objects themselves are shared with the source
      // instance.
      mStates.putAll(states.getAllStates());
   }

   /**
    * Creates a new FilterStates that retains a copy of the given map's states.
    *
    * @param states states
    */
   public FilterStates(@NonNull final Map<String, Serializable> states) {
      mStates.putAll(states);
   }

   // Indexes for Search states
   public int sortParamIndex = 0;
   public int filterParamIndex = 0;
   public boolean isSavedSearch = false;

   public String lastViewNewestDate;

   public String getQuery() {
      // Throws ClassCastException if something other than a TextFieldStateDto is stored under the
      // query key. Returns "" when no query is set.
      final TextFieldStateDto query = (TextFieldStateDto) mStates.get(InputFieldsUtils.PARAM_QUERY);

      if (query != null) {
         return query.getValue();
      } else {
         return "";
      }
   }

   public TextFieldStateDto getQueryState() {
      return (TextFieldStateDto) mStates.get(InputFieldsUtils.PARAM_QUERY);
   }

   /**
    * Returns all the view states.
    *
    * @return the read-only map having the key and view states. See {@link InputFieldsUtils},
    *    {@link FilterStates}
    */
   public Map<String, Serializable> getAllStates(){
      return Collections.unmodifiableMap(mStates);
   }

   @Nullable
   public Serializable getStateForKey(final String filterKey) {
      return mStates.get(filterKey);
   }

   @Nullable
   public String getStateValueForKey(@NonNull final String filterKey) {
      final Serializable state = mStates.get(filterKey);
      // Returns null when the key is absent, instead of an empty parameter.
      return (state == null)?
            null
            : InputFieldsUtils.convertStateToParam(state, false);
   }

   /**
    * Compares the request parameters made from this instance's states with the given object.
    *
    * @param o other object to be compared
    * @return true if other object results in the same request parameters as this.
    */
   @Override
   public boolean equals(final Object o) {
      // Equality is judged only by the request parameters built from the states. A plain
      // Map<String, String> with the same parameters also compares equal.
      final Map<String, String> compare = getParams();
      if (o instanceof FilterStates) {
         return compare.equals(((FilterStates)o).getParams());
      } else {
         return compare.equals(o);
      }
   }

   @Override
   public int hashCode() {
      return getParams().hashCode();
   }

   /**
    * Returns a new map of request parameters made from filter states.
    *
    * @return a new map of requests parameters.
    */
   @NonNull
   public Map<String, String> getParams(){
      return InputFieldsUtils.convertStateToParams(mStates.values(), true);
   }

   /**
    * Returns a new map of request parameters for search li calls.
    *
    * @return a new map of requests parameters.
    */
   @NonNull
   public Map<String, String> getLiParams(){
      final Map<String, String> params = getParams();
      // An index outside 0..3 throws ArrayIndexOutOfBoundsException.
      if(sortParamIndex > 0) {
         params.put("sp", SORT_SEARCH_PARAM[sortParamIndex]);
      }
      if(filterParamIndex > 0) {
         params.put("state", FILTER_SEARCH_PARAM[filterParamIndex]);
      }
      if(isSavedSearch) {
         params.put("is_ss", "1");
      }
      return params;
   }
   
   @Nullable
   public PullDownStateDto getRegion() {
      return (PullDownStateDto) mStates.get(InputFieldsUtils.TAG_REGION);
   }

   public SwitchInputStateDto getNeighboringCantons() {
      return (SwitchInputStateDto) getStateForKey(InputFieldsUtils.PARAM_NEIGHBORING_CANTONS);
   }

   @Nullable
   public PullDownStateDto getCategory() {
      return (PullDownStateDto) mStates.get(InputFieldsUtils.TAG_CATEGORY);
   }

   @Nullable
   public String getCategoryAsOneValue() {
      return CategoriesUtil.getCategoryAsOneValue(getCategory());
   }

   /**
    * A null id clears the category together with the dependent states, as handled in
    * specialRemoveCases.
    */
   public void setCategory(@Nullable final String categoryId) {
      if(categoryId == null) {
         removeState(InputFieldsUtils.TAG_CATEGORY);
         return;
      }

      final PullDownStateDto catState = new PullDownStateDto();
      catState.setKey(InputFieldsUtils.TAG_CATEGORY);

      // The top-level category becomes the main value. If the given id is a subcategory, it is
      // chained as the next state. For example, a child id yields parent -> child, while a parent
      // id yields a single state.
      final String parentCatId = CategoriesUtil.getCategoryParentId(categoryId);
      catState.setValue(parentCatId);

      if(!parentCatId.equals(categoryId)) {
         final PullDownStateDto childCat = new PullDownStateDto();
         childCat.setKey(InputFieldsUtils.TAG_SUBCATEGORY);
         childCat.setValue(categoryId);
         catState.setNext(childCat);
      }

      setState(catState.getKey(), catState);
   }

   public void setQuery(@NonNull final String query) {
      final TextFieldStateDto queryState = new TextFieldStateDto();
      queryState.setKey(InputFieldsUtils.PARAM_QUERY);
      queryState.setValue(query);

      setState(queryState.getKey(), queryState);
   }

   public void setRegion(@Nullable final String regionId) {
      if(regionId == null) {
         removeState(InputFieldsUtils.TAG_REGION);
         return;
      }

      final PullDownStateDto regionState = new PullDownStateDto();
      regionState.setKey(InputFieldsUtils.TAG_REGION);
      regionState.setValue(regionId);

      setState(regionState.getKey(), regionState);
   }

   /**
    * Removing some tags also clears the other filter states. See specialRemoveCases.
    */
   public void removeState(@NonNull final String key) {
      mStates.remove(key);
      specialRemoveCases(key);
   }

   /**
    * Removes the states for some tags when the given key is a specially tagged forms. For example,
    * when category tag is removed, the associated tags should also be removed.
    * @param key special tag
    */
   private void specialRemoveCases(@NonNull final String key) {
      // Used only as a key set, so the values stay null. These keys survive a special removal.
      final Map<String, Object> tagsToRemove = new HashMap<>();
      tagsToRemove.put(InputFieldsUtils.TAG_CATEGORY, null);
      tagsToRemove.put(InputFieldsUtils.TAG_REGION, null);
      tagsToRemove.put(InputFieldsUtils.PARAM_LANGUAGE, null);
      tagsToRemove.put(InputFieldsUtils.TAG_COMPANY_AD, null);
      tagsToRemove.put(InputFieldsUtils.TAG_GLOBAL_PRICE, null);
      tagsToRemove.put(InputFieldsUtils.PARAM_NEIGHBORING_CANTONS, null);
      tagsToRemove.put(InputFieldsUtils.PARAM_QUERY, null);

      // Changing category, region, buy/sell or type makes the remaining filters meaningless, so
      // everything not in tagsToRemove is dropped. When the key is TAG_TYPE, PARAM_IMM_BUYSELL is
      // also kept.
      if(key.equals(InputFieldsUtils.TAG_CATEGORY)
            || key.equals(InputFieldsUtils.TAG_REGION)
            || key.equals(InputFieldsUtils.PARAM_IMM_BUYSELL)
            || key.equals(InputFieldsUtils.TAG_TYPE)) {
         // Removal goes through the iterator so the map can shrink while it is traversed without
         // ConcurrentModificationException.
         final Iterator<Map.Entry<String, Serializable>> it = mStates.entrySet().iterator();
         while(it.hasNext()) {
            final String noRemoveKey = it.next().getKey();
            if(!tagsToRemove.containsKey(noRemoveKey)
                  && (!key.equals(InputFieldsUtils.TAG_TYPE) // tagType
                  || !noRemoveKey.equals(InputFieldsUtils.PARAM_IMM_BUYSELL))) { // imm filter key
               it.remove();
            }
         }
      }
   }

   /**
    * Replaces any state under the same key. No dependent states are removed here.
    */
   public void setState(@NonNull final String key, @NonNull final Serializable state) {
      mStates.put(key, state);
   }
}
