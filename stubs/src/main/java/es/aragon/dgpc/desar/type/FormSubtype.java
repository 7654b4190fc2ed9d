// Stand-in for the platform enum es.aragon.dgpc.desar.type.FormSubtype, written from its callers.
package es.aragon.dgpc.desar.type;

/**
 * Subtypes of description form; the authority forms' codes are those of the authority types.
 */
public enum FormSubtype {
    PLACE("P"), DESCRIPTOR("D"), PERSON("PN"), INSTITUTION("I"), MEETING("M");

    private final String code;

    private FormSubtype(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Null for an unknown code.
     */
    public static FormSubtype getFormSubtypeByCode(String code) {
        for (FormSubtype subtype : values()) {
            if (subtype.code.equals(code)) {
                return subtype;
            }
        }
        return null;
    }
}
