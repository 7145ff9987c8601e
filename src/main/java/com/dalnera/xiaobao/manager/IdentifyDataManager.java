/*
 * Keeps one identification record per zcid, plus a sparse map of photo edits keyed by list
 * position, and folds those edits back into the record's photo list. Edits enter through
 * cachePhoto or setPhotoAt. setPhotoAt and deletePhoto then call syncPhotos to write the cached
 * paths into the record. The join and getter methods turn the cached edits into strings for
 * callers. All state lives in the one shared instance until clear.
 */
package com.dalnera.xiaobao.manager;

import android.text.TextUtils;

import com.dalnera.xiaobao.domain.ModifyIdnentifyData;
import com.dalnera.xiaobao.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IdentifyDataManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same two maps.
     */
    private static IdentifyDataManager instance = new IdentifyDataManager();
    private Map<String, ModifyIdnentifyData> identifyDataMap = new HashMap<String, ModifyIdnentifyData>();
    /**
     * For each zcid, maps a position in the record's photo list to the path chosen for that slot.
     */
    private Map<String, HashMap<Integer, String>> photoIndexMap = new HashMap<String, HashMap<Integer, String>>();

    private IdentifyDataManager() {

    }

    public static IdentifyDataManager getInstance() {
        return instance;
    }

    public ModifyIdnentifyData getIdentifyData(String zcid) {
        return identifyDataMap.get(zcid);
    }

    /**
     * Copies the stored photo list, so callers can change the result without altering the record.
     */
    public List<String> getPhotos(String zcid) {
        ModifyIdnentifyData data = getIdentifyData(zcid);
        List<String> photos = new ArrayList<String>();
        for (String photo : data.getData().getPhoto()) {
            photos.add(photo);
        }
        return photos;
    }

    public void putIdentifyData(String zcid, ModifyIdnentifyData data) {
        identifyDataMap.put(zcid, data);
    }

    public void clear() {
        identifyDataMap.clear();
        photoIndexMap.clear();
    }

    public boolean hasNoData(String zcid) {
        return identifyDataMap == null || identifyDataMap.isEmpty() || getIdentifyData(zcid) == null;
    }

    /**
     * Order matters: syncPhotos iterates the index map without a null check, so the edit must be
     * cached before the sync.
     */
    public void setPhotoAt(String zcid, int index, String path) {
        cachePhoto(zcid, index, path);
        syncPhotos(zcid);
    }

    /**
     * Writes every cached path into the record's photo list. An index inside the list replaces
     * that slot. An index past the end is appended, so with 2 photos a cached index 5 lands at
     * position 2. Nothing happens when no record is stored.
     */
    private void syncPhotos(String zcid) {
        HashMap<Integer, String> indexMap = photoIndexMap.get(zcid);
        ModifyIdnentifyData data = getIdentifyData(zcid);
        if (data != null) {
            List<String> photos = data.getData().getPhoto();
            if (photos != null) {
                Iterator<Integer> iterator = indexMap.keySet().iterator();
                while (iterator.hasNext()) {
                    int index = iterator.next();
                    String path = indexMap.get(index);
                    if (index < photos.size()) {
                        photos.set(index, path);
                    } else {
                        photos.add(path);
                    }
                }
            }
            data.getData().setPhoto(photos);
            putIdentifyData(zcid, data);
        }
    }

    /**
     * Creates the per-zcid map on first use; a later path for the same index overwrites the
     * earlier one.
     */
    public void cachePhoto(String zcid, int index, String path) {
        HashMap<Integer, String> indexMap = photoIndexMap.get(zcid);
        if (indexMap == null) {
            indexMap = new HashMap<Integer, String>();
        }
        indexMap.put(index, path);
        photoIndexMap.put(zcid, indexMap);
    }

    /**
     * Drops the entry at index and moves every higher key down by one, so positions match the
     * shortened photo list. For keys {0,2,3} and index 2 the result is {0,2}, with the old 3
     * becoming 2.
     */
    private void removePhoto(String zcid, int index) {
        HashMap<Integer, String> indexMap = photoIndexMap.get(zcid);
        if (indexMap == null) {
            indexMap = new HashMap<Integer, String>();
        }
        indexMap.remove(index);

        // Shift the indexes behind the removed one down by one
        HashMap<Integer, String> newMap = new HashMap<Integer, String>();
        Iterator<Integer> iterator = indexMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            String value = indexMap.get(key);
            if (key < index) {
                newMap.put(key, value);
            } else {
                newMap.put(key - 1, value);
            }
        }

        copyMap(newMap, indexMap);

        photoIndexMap.put(zcid, indexMap);
    }

    private void copyMap(Map<Integer, String> source, Map<Integer, String> dest) {
        dest.clear();

        dest.putAll(source);
    }

    /**
     * Works in steps: blank the slot in the photo list, blank the cached positions in the original
     * list, renumber the cached indexes past the deleted one, then sync again.
     */
    public void deletePhoto(String zcid, int index) {
        setPhotoAt(zcid, index, "");

        ModifyIdnentifyData data = getIdentifyData(zcid);
        List<String> original = data.getData().getOriginal();
        // Every cached index for this zcid is blanked in original, not only the deleted one;
        // indexes past its end are skipped.
        if (photoIndexMap != null && !photoIndexMap.isEmpty()) {
            HashMap<Integer, String> indexMap = photoIndexMap.get(zcid);
            Iterator<Integer> iterator = indexMap.keySet().iterator();
            while (iterator.hasNext()) {
                int realIndex = iterator.next();
                if (realIndex < original.size()) {
                    original.set(realIndex, "");
                }
            }
        }

        removePhoto(zcid, index);

        syncPhotos(zcid);
    }

    /**
     * Blanks, in the caller's own list, each position that has a cached edit, then joins what is
     * left. For [a, b, c] with an edit cached at 1 the result is "a;c". Without edits the list is
     * joined unchanged.
     */
    public String joinPhotoList(String zcid, List<String> original) {
        if (photoIndexMap != null && !photoIndexMap.isEmpty() && photoIndexMap.get(zcid) != null) {
            HashMap<Integer, String> indexMap = photoIndexMap.get(zcid);
            Iterator<Integer> iterator = indexMap.keySet().iterator();
            while (iterator.hasNext()) {
                int index = iterator.next();
                if (index < original.size()) {
                    original.set(index, "");
                }
            }
            return joinWithSemicolon(original);
        } else {
            return joinWithSemicolon(original);
        }
    }

    /**
     * Returns null rather than an empty list when zcid has no cached edits. Otherwise it returns
     * the non-empty cached paths in the map's iteration order.
     */
    public List<String> getNonEmptyPhotos(String zcid) {
        List<String> photos = new ArrayList<String>();

        if (photoIndexMap != null && !photoIndexMap.isEmpty() && photoIndexMap.get(zcid) != null) {
            HashMap<Integer, String> indexMap = photoIndexMap.get(zcid);
            Iterator<Integer> iterator = indexMap.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                String photo = indexMap.get(key);
                if (!TextUtils.isEmpty(photo)) {
                    photos.add(photo);
                }
            }

        } else {
            photos = null;
        }

        return photos;
    }

    /**
     * Null and empty entries are skipped, so an all-empty list returns an empty string and skips
     * the trim.
     */
    public String joinWithSemicolon(List<String> photos) {
        String result = "";
        for (String photo : photos) {
            if (!TextUtils.isEmpty(photo)) {
                result = StringUtils.join(result, photo, ";");
            }
        }
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Returns an empty string when no positions are cached for zcid.
     */
    public String getPhotoIndexes(String zcid) {
        String result = "";
        if (photoIndexMap != null && !photoIndexMap.isEmpty()) {
            HashMap<Integer, String> indexMap = photoIndexMap.get(zcid);
            if (indexMap != null) {

                Iterator<Integer> iterator = indexMap.keySet().iterator();
                while (iterator.hasNext()) {
                    int index = iterator.next();
                    result = StringUtils.join(result, index, ",");
                }
                if (!TextUtils.isEmpty(result)) {
                    result = result.substring(0, result.length() - 1);
                }
            }
        }
        return result;
    }

    public void setJbType(String zcid, String jbType) {
        ModifyIdnentifyData data = getIdentifyData(zcid);
        if (data != null) {
            data.getData().setJb_type(jbType);
            putIdentifyData(zcid, data);
        }
    }

    public void setNote(String zcid, String note) {
        ModifyIdnentifyData data = getIdentifyData(zcid);
        data.getData().setNote(note);
        putIdentifyData(zcid, data);
    }
}
