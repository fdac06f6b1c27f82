package com.caldazo.service.category;

/**
 * Thrown by CategoryPersister.saveCategory when a category of that name already exists under the
 * same parent.
 */
public class CategoryExistException extends CategoryManagementException {

    private static final long serialVersionUID = 0L;

    public CategoryExistException(String msg) {
        super(msg);
    }

}
