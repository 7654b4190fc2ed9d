package org.elbetor.authorities.utils;

import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.utils.Assert;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.marc4j.marc.ControlField;
import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;
import org.marc4j.utils.MarcBuilder;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.type.AuthorityType;

/**
 * Utilities for authorities.
 */
public class AuthorityUtils {

    // NOTE: ITEM_TAGS_FROM_xx are not allowed to share tags.

    /** The only tag allowed for identifying an authority record for type person. */
    private static final String AUTHORITY_TAG_FOR_PERSON_TYPE = "100";

    /** The only tag allowed for identifying an authority record for type institution. */
    private static final String AUTHORITY_TAG_FOR_INSTITUTION_TYPE = "110";

    /** The only tag allowed for identifying an authority record for type meeting. */
    private static final String AUTHORITY_TAG_FOR_MEETING_TYPE = "111";

    /** The only tag allowed for identifying an authority record for type descriptor. */
    private static final String AUTHORITY_TAG_FOR_DESCRIPTOR_TYPE = "150";

    /** The only tag allowed for identifying an authority record for type place. */
    private static final String AUTHORITY_TAG_FOR_PLACE_TYPE = "151";

    /** The only subfield tag allowed for identifying an authority variant name for type person. */
    private static final String AUTHORITY_VARIANT_NAME_TAG_FOR_PERSON_TYPE = "400$a";

    /** The only subfield tag allowed for identifying an authority variant name for type institution. */
    private static final String AUTHORITY_VARIANT_NAME_TAG_FOR_INSTITUTION_TYPE = "410$a";

    /** The only subfield tag allowed for identifying an authority variant name for type meeting. */
    private static final String AUTHORITY_VARIANT_NAME_TAG_FOR_MEETING_TYPE = "411$a";

    /** The only subfield tag allowed for identifying an authority variant name for type descriptor. */
    private static final String AUTHORITY_VARIANT_NAME_TAG_FOR_DESCRIPTOR_TYPE = "450$a";

    /** The only subfield tag allowed for identifying an authority variant name for type place. */
    private static final String AUTHORITY_VARIANT_NAME_TAG_FOR_PLACE_TYPE = "451$a";

    /** Allowed tags for referencing authorities of the type person from user data. */
    private static final String[] ITEM_TAGS_FROM_PERSON_TYPE = {"100", "600", "700"};

    /** Allowed tags for referencing authorities of the type institution from user data. */
    private static final String[] ITEM_TAGS_FROM_INSTITUTION_TYPE = {"110", "610", "710"};

    /** Allowed tags for referencing authorities of the type meeting from user data. */
    private static final String[] ITEM_TAGS_FROM_MEETING_TYPE = {"111", "611", "711"};

    /** Allowed tags for referencing authorities of the type descriptor from user data. */
    private static final String[] ITEM_TAGS_FROM_DESCRIPTOR_TYPE = {"650"};

    /** Allowed tags for referencing authorities of the type place from user data. */
    private static final String[] ITEM_TAGS_FROM_PLACE_TYPE = {"651"};

    /** Map of string (tag for normalized MARC) to AuthorityType. */
    private static final Map<String,AuthorityType> mapFromTagToAuthorityType;

    static {
        // The tag arrays are declared above this block, so they are already set when it runs;
        // moving them below would load null arrays.
        synchronized (AuthorityUtils.class) {
            mapFromTagToAuthorityType = new HashMap<>();
            loadMappingFromTagToAuthorityType(ITEM_TAGS_FROM_PERSON_TYPE, AuthorityType.PERSON);
            loadMappingFromTagToAuthorityType(ITEM_TAGS_FROM_INSTITUTION_TYPE, AuthorityType.INSTITUTION);
            loadMappingFromTagToAuthorityType(ITEM_TAGS_FROM_MEETING_TYPE, AuthorityType.MEETING);
            loadMappingFromTagToAuthorityType(ITEM_TAGS_FROM_PLACE_TYPE, AuthorityType.PLACE);
            loadMappingFromTagToAuthorityType(ITEM_TAGS_FROM_DESCRIPTOR_TYPE, AuthorityType.DESCRIPTOR);
        }
    }

    /** All authority tags in item records. */
    private static final String[] allItemAuthorityTags = loadAllItemAuthorityTags();

    // Suppress default constructor for noninstantiability.
    private AuthorityUtils() {
    }

    /**
     * Gets type of authority from the authority MARC record.
     *
     * @param authorityMarcRecord The MARC Record.
     * @return The type of authority.
     */
    public static AuthorityType getAuthorityTypeFromMarcRecord(Record authorityMarcRecord) {
        Assert.argumentNotNull(authorityMarcRecord, "authorityMarcRecord");

        // The checks run in a fixed order, so a record holding several heading tags is typed by
        // the first match, e.g. a record with both 100 and 151 is PERSON.
        if (null != authorityMarcRecord.getVariableField(AUTHORITY_TAG_FOR_PERSON_TYPE))  {
            return AuthorityType.PERSON;
        }

        if (null != authorityMarcRecord.getVariableField(AUTHORITY_TAG_FOR_INSTITUTION_TYPE))  {
            return AuthorityType.INSTITUTION;
        }

        if (null != authorityMarcRecord.getVariableField(AUTHORITY_TAG_FOR_MEETING_TYPE))  {
            return AuthorityType.MEETING;
        }

        if (null != authorityMarcRecord.getVariableField(AUTHORITY_TAG_FOR_DESCRIPTOR_TYPE))  {
            return AuthorityType.DESCRIPTOR;
        }

        if (null != authorityMarcRecord.getVariableField(AUTHORITY_TAG_FOR_PLACE_TYPE))  {
           return AuthorityType.PLACE;
        }

        // No heading tag of the five known types means no type; callers receive null, not an
        // exception.
        return null;
    }

    /**
     * Gets search term authority type for auhtority type.
     * @param authorityType The auhtority type.
     * @param codeOrName Char subfield tag.
     * @return the search term authority type for auhtority type.
     */
    public static SearchTermType getSearchTermAuthorityType(AuthorityType authorityType, char codeOrName) {
        // Types are matched by their code string rather than by enum identity; an unmatched code
        // is rejected below.
        String type = authorityType.getCode();

        if (type.equals(AuthorityType.PERSON.getCode())) {
            // '0' selects the code search term; every other character, 'a' included, selects the
            // name term.
            if (codeOrName == '0') {
                return SearchTermType.PERSON_CODE;
            } else {
                return SearchTermType.PERSON;
            }
        } else if (type.equals(AuthorityType.PLACE.getCode())) {
            if (codeOrName == '0') {
                return SearchTermType.PLACE_CODE;
            } else {
                return SearchTermType.PLACE;
            }
        } else if (type.equals(AuthorityType.DESCRIPTOR.getCode())) {
            if (codeOrName == '0') {
                return SearchTermType.DESCRIPTOR_CODE;
            } else {
                return SearchTermType.DESCRIPTOR;
            }
        } else if (type.equals(AuthorityType.INSTITUTION.getCode())) {
            if (codeOrName == '0') {
                return SearchTermType.INSTITUTION_CODE;
            } else {
                return SearchTermType.INSTITUTION;
            }
        } else if (type.equals(AuthorityType.MEETING.getCode())) {
            if (codeOrName == '0') {
                return SearchTermType.MEETING_CODE;
            } else {
                return SearchTermType.MEETING;
            }
        } else {
            throw new IllegalArgumentException("Unknown AuthorityType: " + type);
        }
    }

    /**
     * Gets the tag for the authority name specific to the type of authority held in the DTO.
     *
     * @param authority The authority DTO.
     * @return The tag.
     */
    public static String getAuthorityTagFromAuthorityType(AuthorityDTO authority) {
        Assert.argumentNotNull(authority, "authorityDTO");
        return getAuthorityTagFromAuthorityType(authority.getType());
    }

    /**
     * Gets the tag for authority specific to the type of authority.
     *
     * @param type The authority type.
     * @return The tag.
     */
    public static String getAuthorityTagFromAuthorityType(AuthorityType type) {

        Assert.argumentNotNull(type, "type");

        switch (type) {
            case PERSON:
                return AUTHORITY_TAG_FOR_PERSON_TYPE;
            case INSTITUTION:
                return AUTHORITY_TAG_FOR_INSTITUTION_TYPE;
            case MEETING:
                return AUTHORITY_TAG_FOR_MEETING_TYPE;
            case DESCRIPTOR:
                return AUTHORITY_TAG_FOR_DESCRIPTOR_TYPE;
            case PLACE:
                return AUTHORITY_TAG_FOR_PLACE_TYPE;
            default:
                throw new IllegalArgumentException("Unknown authority type: " + type);
        }

    }

    /**
     * Gets the subfield tag for the authority variant name specific to the type of authority.
     *
     * @param type The authority type.
     * @return The variant name subfield tag.
     */
    public static String getAuthorityVariantTagFromAuthorityType(AuthorityType type) {
        Assert.argumentNotNull(type, "type");

        switch (type) {
            case PERSON:
                // Variant tags come in the combined "tag$subfield" form, e.g. "400$a", not as a
                // bare field tag.
                return AUTHORITY_VARIANT_NAME_TAG_FOR_PERSON_TYPE;
            case INSTITUTION:
                return AUTHORITY_VARIANT_NAME_TAG_FOR_INSTITUTION_TYPE;
            case MEETING:
                return AUTHORITY_VARIANT_NAME_TAG_FOR_MEETING_TYPE;
            case DESCRIPTOR:
                return AUTHORITY_VARIANT_NAME_TAG_FOR_DESCRIPTOR_TYPE;
            case PLACE:
                return AUTHORITY_VARIANT_NAME_TAG_FOR_PLACE_TYPE;
            default:
                throw new IllegalArgumentException("Unknown authority type: " + type);
        }
    }

    /**
     * Gets the title of the authority from an authority record.
     * If the authority record has no authority MARC record, then this methods will return null.
     *
     * @param authority The authority record.
     * @return The title or null, if not authority MARC record is available.
     */
    public static String getTitleFromMarcRecord(AuthorityDTO authority) {

        String result = null;

        // A DTO without a MARC record yields null rather than an error; the DTO itself is not
        // checked for null.
        Record marcRecord = authority.getMarcRecord();

        if (marcRecord != null) {
            String tag = getAuthorityTagFromAuthorityType(authority);
            result = getTitleFromMarcRecord(marcRecord, tag);
        }

        return result;
    }

    private static String getTitleFromMarcRecord(Record marcRecord, String tag) {

        String result = null;

        // The heading tag is expected to be a data field; only the first field with that tag is
        // read.
        DataField dataField = (DataField) marcRecord.getVariableField(tag);
        if (dataField != null) {
            // Only the 'a' subfield is taken as the title; a missing field or missing subfield
            // gives null.
            Subfield subfield = dataField.getSubfield('a');
            if (subfield != null) {
                result = subfield.getData();
            }
        }

        return result;
    }

    /**
     * Gets the title of the authority from an authority MARC record. The type of the authority is determined,
     * and based on it, the appropiate tag is used.
     *
     * @param marcRecord The MARC record.
     * @return The title.
     */
    public static String getTitleFromMarcRecord(Record marcRecord) {

        Assert.argumentNotNull(marcRecord, "marcRecord");

        // A record without a known heading tag yields null here, and that null then reaches the
        // argument check in getAuthorityTagFromAuthorityType.
        AuthorityType authorityType = getAuthorityTypeFromMarcRecord(marcRecord);
        String tag = getAuthorityTagFromAuthorityType(authorityType);
        return getTitleFromMarcRecord(marcRecord, tag);
    }

    /** Gets the tags allowed for referencing authorities of this type from a user data. */
    public static String[] getItemTagsFromAuthorityType(AuthorityDTO authority) {
        return getItemTagsFromAuthorityType(authority.getType());
    }

    /** Gets all ITEM_TAGS_FROM_XX for all the authority type. */
    public static String[] getAllItemAuthorityTags() {
        // The same array instance is returned on every call, so changing its elements changes what
        // later callers see.
        return allItemAuthorityTags;
    }

    /** Load all ITEM_TAGS_FROM_XX for all the authority type. */
    private static String[] loadAllItemAuthorityTags() {
        // This runs after the static block and reads the ITEM_TAGS_FROM_xx arrays, so this field
        // must stay declared after them. Any AuthorityType constant without a case in
        // getItemTagsFromAuthorityType makes class initialization fail.
        List<String> allTags = new LinkedList<>();
        for (AuthorityType authorityType : AuthorityType.values()) {
            String[] tagsFromAuthorityType = getItemTagsFromAuthorityType(authorityType);
            // Tags come out grouped in AuthorityType.values() order; with the five handled types
            // that is 3+3+3+1+1 = 11 tags.
            Collections.addAll(allTags, tagsFromAuthorityType);
        }
        return allTags.toArray(new String[allTags.size()]);
    }


    /** Gets the tags allowed for referencing authorities of this type from a user data. */
    public static String[] getItemTagsFromAuthorityType(AuthorityType authorityType) {
        // The returned arrays are the shared constants, not copies; callers must not modify them.
        switch (authorityType) {
            case PERSON:
                return ITEM_TAGS_FROM_PERSON_TYPE;
            case INSTITUTION:
                return ITEM_TAGS_FROM_INSTITUTION_TYPE;
            case MEETING:
                return ITEM_TAGS_FROM_MEETING_TYPE;
            case DESCRIPTOR:
                return ITEM_TAGS_FROM_DESCRIPTOR_TYPE;
            case PLACE:
                return ITEM_TAGS_FROM_PLACE_TYPE;
            default:
                throw new IllegalArgumentException("Unknown authority type: " + authorityType);
        }
    }

    /**
     * Gets the authority type for item tags allowed for referencing authorities.
     * If the tag is not a valid authority then this methods throw IllegalArgumentException.
     *
     * @param tag The tag.
     * @return The authority type associated with the tag.
     */
    public static AuthorityType getAuthorityTypeForTag(String tag) {

        // Only item-record tags are mapped, so heading variant tags such as "400$a" are rejected
        // too; a null tag also ends in the exception below.
        AuthorityType authorityType = mapFromTagToAuthorityType.get(tag);

        if (null == authorityType) {
            throw new IllegalArgumentException("Tag '" + tag + "' is not an authority tag.");
        }

        return authorityType;
    }

    /**
     * Gets control field value from marc record.
     * @param marcRecord The marc record.
     * @param tag The tag.
     * @return The control field value.
     */
    public static String getControlFieldValue(Record marcRecord, String tag) {
        Assert.notNull(tag);
        Assert.notNull(marcRecord);

        // The tag must name a control field, since a data field under that tag fails this cast.
        ControlField controlField = (ControlField) marcRecord.getVariableField(tag);
        // A missing control field yields an empty string, never null.
        String value = "";
        if (controlField != null) {
            value = controlField.getData();
        }

        return value;
    }

    /** Loads mapping from tag to authority type. */
    private static void loadMappingFromTagToAuthorityType(
            String[] authorityTags, AuthorityType authorityType) {

        for (String authorityTag : authorityTags) {
            // A tag already in the map is overwritten, so a tag shared by two ITEM_TAGS_FROM_xx
            // arrays would map to whichever type is loaded last.
            mapFromTagToAuthorityType.put(authorityTag, authorityType);
        }

    }

    /** Creates authority DTO with incomplete Marc record. */
    public static AuthorityDTO createAuthorityDTO(String title, AuthorityType authorityType) {
        AuthorityDTO authorityDTO = new AuthorityDTO(title, authorityType);
        authorityDTO.setMarcRecord(createAuthorityMarcRecord(title, authorityType));
        return authorityDTO;
    }

    /** Creates marc record with incomplete content. */
    private static Record createAuthorityMarcRecord(String title, AuthorityType authorityType) {

        String tag = getAuthorityTagFromAuthorityType(authorityType);

        // The record holds only the heading field with the title in subfield 'a', so
        // getTitleFromMarcRecord on the new DTO returns the title.
        return MarcBuilder.get().newDataField(tag).addSubfield('a', title).build();
    }

}
