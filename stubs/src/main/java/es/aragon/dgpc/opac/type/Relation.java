// Stand-in for the platform enum es.aragon.dgpc.opac.type.Relation, written from its callers.
package es.aragon.dgpc.opac.type;

/**
 * Relations between authorities: "A USE B" makes A a non-authorized variant of B; "A BT B" makes B
 * a broader term of A.
 */
public enum Relation {
    USE, BT;

    /**
     * The stored name back to the constant.
     */
    public static Relation parse(String value) {
        return valueOf(value.trim());
    }
}
