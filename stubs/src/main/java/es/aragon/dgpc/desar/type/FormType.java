// Stand-in for the platform enum es.aragon.dgpc.desar.type.FormType, written from its callers.
package es.aragon.dgpc.desar.type;

/**
 * Kinds of description form.
 */
public enum FormType {
    AUTHORITY
}
