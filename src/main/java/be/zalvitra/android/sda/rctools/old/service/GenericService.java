package be.zalvitra.android.sda.rctools.old.service;

import java.util.List;

/**
 * Basic data operations for one model type. Objects are identified by whatever key the
 * implementation uses, for example the title.
 */
public interface GenericService<T> {

    /**
     * <p>Retrieve all objects from the local database</p>
     * @return A list with all objects
     */
    List<T> getAll();

    /**
     * Returns the stored version of the object, or the object itself if no stored version is
     * found.
     */
    T getDetails(T object);

    void insert(T object);

    void delete(T object);

    void update(T object);
}
