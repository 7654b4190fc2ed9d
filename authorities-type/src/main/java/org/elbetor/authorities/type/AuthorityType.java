/*
 * Maps each authority kind to a short string code and back, comparing codes exactly and
 * case-sensitively.
 */
package org.elbetor.authorities.type;

public enum AuthorityType {

    PLACE("P"), DESCRIPTOR("D"), PERSON("PN"), INSTITUTION("I"),
    MEETING("M");

    private String code;

    private AuthorityType(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public static AuthorityType getAuthorityTypeByCode(String code) {
        for (AuthorityType authType : AuthorityType.values()) {
            if (authType.code.equals(code)) {
                return authType;
            }
        }
        // Reached for a null code or one matching no constant, so callers must check for null.
        return null;
    }
}
