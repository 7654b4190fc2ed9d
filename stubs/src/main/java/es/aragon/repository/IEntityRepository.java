// Stand-in for the platform interface es.aragon.repository.IEntityRepository, written from its callers.
package es.aragon.repository;

/**
 * Writes entities of one class.
 */
public interface IEntityRepository<E> {

    void persist(E entity);

    void delete(E entity);
}
