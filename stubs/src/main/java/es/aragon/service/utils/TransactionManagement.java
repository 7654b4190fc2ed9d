// Stand-in for the platform class es.aragon.service.utils.TransactionManagement, written from its callers.
package es.aragon.service.utils;

import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Checks whether the current thread runs inside a Spring transaction.
 */
public class TransactionManagement {

    private TransactionManagement() {
    }

    public static void assertTransactionIsActive() {
        if (!TransactionSynchronizationManager.isActualTransactionActive()) {
            throw new IllegalStateException("There must be an active transaction");
        }
    }

    public static void assertNoTransactionIsActive() {
        if (TransactionSynchronizationManager.isActualTransactionActive()) {
            throw new IllegalStateException("There must be no active transaction");
        }
    }
}
