package org.elbetor.authorities.service.impl.assembler;

import es.aragon.service.dto.assembler.BaseDTOAssembler;

import org.marc4j.marc.ControlField;
import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.Record;
import org.marc4j.utils.MarcBuilder;
import org.elbetor.authorities.domain.Authority;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.utils.AuthorityUtils;

/**
 * Converts between Authority and its DTO. It keeps the MARC control field 001 in step with the
 * entity id.
 */
public class AuthorityDTOAssembler extends BaseDTOAssembler<Authority, AuthorityDTO> {

    private static final String CONTROL_FIELD_TAG = "001";
    /**
     * Shared by all instances and used only to create control fields.
     */
    private static MarcFactory factory = MarcFactory.newInstance();


    /**
     * @param domainObject Object origin to be converted.
     * @return Object converted.
     */
    @Override
    public AuthorityDTO toDTO(Authority domainObject) {
        AuthorityDTO dto = new AuthorityDTO(domainObject.getTitle(), domainObject.getType());
        dto.setIdEntity(domainObject.getIdEntity());
        dto.setAuthorizedForm(domainObject.isAuthorizedform());
        dto.setMarcRecord(domainObject.getMarcRecord());
        return dto;
    }

    /**
     * Merge the original value with data from given DTO.
     *
     * @param original Original object.
     * @param dto      Object with data to merge.
     * @return The merged object: the original one, or a new one if the original is null.
     */
    public Authority mergeDTO(Authority original, AuthorityDTO dto) {
        Authority newAuthority = original;
        if (newAuthority == null) {
            newAuthority = new Authority();
        }

        // Title value is always taken from the marc record
        newAuthority.setTitle(AuthorityUtils.getTitleFromMarcRecord(dto));
        // A null id in the DTO also replaces the original's id.
        newAuthority.setIdEntity(dto.getIdEntity());
        newAuthority.setMarcRecord(generateOrUpdateMarcRecordWithId(dto));
        newAuthority.setType(dto.getType());
        newAuthority.setAuthorizedform(dto.isAuthorizedForm());
        return newAuthority;
    }

    /**
     * When the DTO carries no record, a record with only a leader is built.
     */
    private Record generateOrUpdateMarcRecordWithId(AuthorityDTO dto) {
        Record result = dto.getMarcRecord();
        if (result == null) {
            result = buildEmptyMarcRecord();
        }
        Integer idEntity = dto.getIdEntity();
        insertIdEntityIntoMarcRecord(result, idEntity);

        return result;
    }

    /**
     * With a null id, the record is returned without a 001 field.
     */
    private void insertIdEntityIntoMarcRecord(Record result, Integer idEntity) {
        if (idEntity != null) {
            // Add the control field (called 001)
            final ControlField field = factory.newControlField(CONTROL_FIELD_TAG, Integer.toString(idEntity));
            result.addVariableField(field);
        }
    }

    private Record buildEmptyMarcRecord() {
        // Leader only. Fields are added afterwards.
        return MarcBuilder.get()
                .addLeader("00000nam a2200000 a 4500")
                .build();
    }
}
