/*
 * Reads categories from the default Realm and kits through KitRepository, turning stored id lists
 * into objects.
 */
package com.syvevia.kondzilla.core;

import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.model.Category;
import com.syvevia.kondzilla.model.Kit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;

/** The store's feed as KitRepository stored it: its rows, their sub-categories and kits. */
public class CategoryRepository {
    private static final CategoryRepository instance = new CategoryRepository();

    public static CategoryRepository getInstance() {
        return instance;
    }

    /** The feed's rows in order: categories of type 2, 3 or 100 that are no other category's sub-category. */
    public List<Category> getCategories() {
        // A category listed as a sub-category anywhere is left out of the rows even when its own
        // type matches: if A (type 2) lists B (type 3), only A is a row.
        List<Category> all = Realm.getDefaultInstance().where(Category.class).findAll();
        Set<String> children = new HashSet<>();
        for (Category category : all) {
            children.addAll(category.getSubCategoryIds());
        }
        List<Category> rows = new ArrayList<>();
        for (Category category : all) {
            long type = category.getType();
            if ((type == 2 || type == 3 || type == 100) && !children.contains(category.getId())) {
                rows.add(category);
            }
        }
        return rows;
    }

    /**
     * Returns null when no stored category has that id.
     */
    public Category getCategoryById(String id) {
        return Realm.getDefaultInstance().where(Category.class).equalTo("id", id).findFirst();
    }

    public List<Category> getSubCategories(Category category) {
        List<Category> result = new ArrayList<>();
        // Ids with no stored category are skipped; the rest keep the order of the id list.
        for (String id : category.getSubCategoryIds()) {
            Category sub = getCategoryById(id);
            if (sub != null) {
                result.add(sub);
            }
        }
        return result;
    }

    public List<Kit> getKits(Category category) {
        List<Kit> result = new ArrayList<>();
        // Same rule for kits: ids that KitRepository does not find are skipped.
        for (String id : category.getKitIds()) {
            Kit kit = KitRepository.getInstance().findById(id);
            if (kit != null) {
                result.add(kit);
            }
        }
        return result;
    }
}
