// Stand-in for the platform enum es.aragon.dgpc.opac.type.PlaceType, written from its callers.
package es.aragon.dgpc.opac.type;

/**
 * Kinds of place. Only the Hibernate type of the project refers to it; the constants are a plain
 * stand-in.
 */
public enum PlaceType {
    COUNTRY, REGION, PROVINCE, MUNICIPALITY;

    public static PlaceType parse(String value) {
        return valueOf(value.trim());
    }
}
