// Stand-in for the platform interface es.aragon.repository.IReadOnlyEntityRepository, written from its callers.
package es.aragon.repository;

/**
 * Marks a repository that reads entities of one class; the project calls none of its members.
 */
public interface IReadOnlyEntityRepository<E> {
}
