/*
 * Manages authority records (typed, titled headings) and the relations between them, and keeps the
 * MARC records of catalogue items in step with them. Saving, deleting or relating authorities ends
 * in assignAuthorityToDescription, which picks a tag operation and hands it to searchAuthorityTag.
 * That method pages through the ids of matching items, rewrites subfields 'a' and '0' of matching
 * authority datafields, and saves only the items whose record hash changed. The bind methods work
 * in the other direction: for each authority datafield in a record they resolve the official form
 * by tag type and title, create an authority when none exists, and write its id and title into the
 * field. Most writing methods assert an active transaction, while the bulk bind and purge methods
 * run outside one and work page by page through iterators.
 */
package org.elbetor.authorities.service.impl;

import static org.elbetor.authorities.service.AuthorityServiceException.AuthorityServiceExceptionKey.AUTHORITY_CANNOT_BE_DELETED;
import static org.elbetor.authorities.service.AuthorityServiceException.AuthorityServiceExceptionKey.AUTHORITY_IS_ALREADY_NOT_AUTHORIZED;
import static org.elbetor.authorities.service.AuthorityServiceException.AuthorityServiceExceptionKey.AUTHORITY_RELATION_WITH_ITSELF_NOT_ALLOWED;
import static org.elbetor.authorities.service.AuthorityServiceException.AuthorityServiceExceptionKey.AUTHORITY_SERVICE_ENTITY_EXISTS;
import static org.elbetor.authorities.service.AuthorityServiceException.AuthorityServiceExceptionKey.AUTHORITY_SERVICE_MUST_HAVE_A_TITLE;
import static org.elbetor.authorities.service.AuthorityServiceException.AuthorityServiceExceptionKey.AUTHORITY_TYPE_CANNOT_BE_CHANGED;
import static org.elbetor.authorities.service.AuthorityServiceException.AuthorityServiceExceptionKey.NO_AUTHORITATIVE_CANNOT_BE_EDITED;

import es.aragon.dgpc.desar.service.ItemService;
import es.aragon.dgpc.desar.service.dto.ItemDTO;
import es.aragon.dgpc.desar.service.dto.ItemDTOIterator;
import es.aragon.dgpc.opac.sengine.SearchTerm;
import es.aragon.dgpc.opac.sengine.SearchTermFactory;
import es.aragon.dgpc.opac.sengine.SearchTermOrderBy;
import es.aragon.dgpc.opac.sengine.SearchTermOrderByField;
import es.aragon.dgpc.opac.service.SearchService;
import es.aragon.dgpc.opac.service.dto.SearchResultDTO;
import es.aragon.dgpc.opac.type.Relation;
import es.aragon.repository.EntityIterator;
import es.aragon.service.utils.TransactionManagement;
import es.aragon.utils.Args;
import es.aragon.utils.Assert;
import es.aragon.utils.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;
import org.marc4j.marc.impl.SubfieldImpl;
import org.marc4j.utils.MarcData;
import org.marc4j.utils.MarcVisitor;
import org.marc4j.utils.MarcVisitor.IDatafieldVisitor;
import org.elbetor.authorities.domain.Authority;
import org.elbetor.authorities.domain.AuthorityRelation;
import org.elbetor.authorities.repository.IAuthorityRelationRepository;
import org.elbetor.authorities.repository.IAuthorityRepository;
import org.elbetor.authorities.service.AuthorityServiceException;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.AuthorityRelationDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsResponseDTO;
import org.elbetor.authorities.service.dto.ExistAuthorityResponseDTO;
import org.elbetor.authorities.service.dto.ExistsAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsResponseDTO;
import org.elbetor.authorities.service.dto.GetAuthoritiesByTypeRequestDTO;
import org.elbetor.authorities.service.dto.GetBTAuthoritiesRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityResponseDTO;
import org.elbetor.authorities.service.dto.SaveAuthoritiesRelationRequestDTO;
import org.elbetor.authorities.service.dto.SaveAuthoritiesRelationResponseDTO;
import org.elbetor.authorities.service.dto.SaveAuthorityUSERelationsRequestDTO;
import org.elbetor.authorities.service.dto.SaveAuthorityUSERelationsResponseDTO;
import org.elbetor.authorities.service.impl.assembler.AuthorityDTOAssembler;
import org.elbetor.authorities.service.impl.assembler.AuthorityRelationDTOAssembler;
import org.elbetor.authorities.service.impl.commands.AuthorityPurgeCommand;
import org.elbetor.authorities.service.impl.settings.AuthoritiesSettingProperty;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.utils.AuthorityUtils;
import org.elbetor.commons.cqrs.bus.CommandDispatcher;
import org.elbetor.commons.repository.ext.IEntityRepositoryExt;
import org.elbetor.commons.service.ext.impl.EntityServiceExtImpl;
import org.elbetor.commons.workstatus.listener.WorkListenerUpdateProgress;
import org.elbetor.commons.workstatus.service.UpdateProgress;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.elbetor.core.settings.NubaSetting;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * By default each method joins any running transaction in read-only mode. Each writing method
 * overrides this with a writable REQUIRED transaction, and the bulk methods declare NEVER, so they
 * must be called with no transaction active.
 */
@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class AuthorityServiceImpl extends EntityServiceExtImpl<Authority, AuthorityDTO> implements IAuthorityService {

    private final static Logger log = LoggerFactory.getLogger(AuthorityServiceImpl.class);

    @Autowired
    private IAuthorityRepository authorityRepository;

    @Autowired
    private IAuthorityRelationRepository authorityRelationRepository;

    @Autowired
    private AuthorityDTOAssembler authorityDTOAssembler;
    @Autowired
    private AuthorityRelationDTOAssembler authorityRelationDTOAssembler;

    @Autowired
    private SearchService searchService;

    @Autowired
    private ItemService itemService;

    /**
     * Pages over either all items or search results and hands each page to a callback. Its return
     * value is passed straight back by bindRelatedAuthoritiesToAllItems.
     */
    @Autowired
    private ItemDTOIterator itemDTOIterator;

    @Autowired
    private NubaSetting nubaSetting;


    @Autowired
    @Qualifier("cqrs.commandDispatcher")
    private CommandDispatcher commandDispatcher;

    /**
     * Not autowired. It is set through setAuthorityIterator and must be set before
     * purgeAllAuthoritiesNotUsed calls iterate on it.
     */
    private EntityIterator<Authority> authorityIterator;

    /**
     * These are the edits searchAuthorityTag applies, through executeTagOperation, to each
     * datafield that matches its search value. ADD_$0 sets subfield '0' to the authority id,
     * DELETE_$0 removes the first '0', MODIFY_$A rewrites 'a' with the title, and ADD_$A$0
     * rewrites 'a' and appends a '0'.
     */
    private enum TAG_OPERATIONS {
        ADD_$0,
        MODIFY_$0,
        DELETE_$0,
        ADD_$A$0,
        MODIFY_$A
    }

    /**
     * Page size for the item-id searches in searchAuthorityTag; a page shorter than this ends the
     * loop. Example: 600 matching items are read as pages of 250, 250 and 100.
     */
    private final int CHUNK_SIZE = 250;

    @Override
    public Authority getNewEntity() {
        return new Authority();
    }

    @Override
    public IEntityRepositoryExt<Authority> getRepository() {
        return authorityRepository;
    }

    @Override
    public Authority mergeDTO(Authority entity, AuthorityDTO dto) {
        return authorityDTOAssembler.mergeDTO(entity, dto);
    }

    @Override
    public AuthorityDTO toDTO(Authority entity) {
        return authorityDTOAssembler.toDTO(entity);
    }

    /**
     * Convierte una lista de entidades de dominio a una lista de DTOs.
     *
     * @param entities La lista con las entidades a convertir.
     * @return Una lista con los DTOs convertidos.
     */
    public List<AuthorityDTO> toDTOList( Collection<Authority> entities ) {
        return authorityDTOAssembler.toDTOList(entities);
    }

    /**
     * Makes the request's parallel-form list the complete set of USE relations for the authorized
     * form. First, each current USE relation whose left authority is missing from the list is
     * deleted, and that authority is made authorized again. Then each listed form is tied to the
     * authorized form with USE. An authorized listed form goes through saveAuthoritiesRelation; an
     * unauthorized one must already have that relation, otherwise
     * AUTHORITY_IS_ALREADY_NOT_AUTHORIZED is thrown.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void saveAuthorityUSERelations(SaveAuthorityUSERelationsRequestDTO request, SaveAuthorityUSERelationsResponseDTO response) {

        TransactionManagement.assertTransactionIsActive();

        List<? extends AuthorityDTO> newParallelFormDTOList = request.getParallelFormList();
        // Only the id of the request's authorized-form DTO is used; the entity is loaded fresh
        // from the repository.
        Authority authorizedForm = authorityRepository.findEntityById(request.getAuthoritzedForm().getIdEntity());

        // Obtenemos la relación actual de Formas Paralelas y la comparamos con la petición
        List<AuthorityRelation> currentRelations = authorityRelationRepository.findAllRelationsWhereAuthorityTakePart(authorizedForm);

        // The list holds relations in which the authorized form sits on either side. Only USE
        // relations are touched, and they are matched by DTO equality of their left authority.
        for (AuthorityRelation currentRelation : currentRelations) {
            deleteUSEAuthorityRelationIfNotContainedInNewParallelFormList(newParallelFormDTOList, currentRelation);
        }

        for (AuthorityDTO newParallelFormDTO : newParallelFormDTOList) {
            Authority leftAuth = authorityRepository.findEntityById(newParallelFormDTO.getIdEntity());
            // Fetched by the same id on every pass, so the right side is always the request's
            // authorized form.
            Authority rightAuth = authorityRepository.findEntityById(request.getAuthoritzedForm().getIdEntity());

            //TODO: este if es util ???
            if (leftAuth.isAuthorizedform()) {
                saveAuthoritiesRelation(leftAuth, Relation.USE, rightAuth);
            }
            else {
                // An unauthorized form that already has this USE relation is left as it is and
                // nothing is saved. Without the relation the request fails, because an
                // unauthorized form cannot be given a new authorized form here.
                if (!existsCurrentRelation(leftAuth, Relation.USE, rightAuth)) {
                    throw new AuthorityServiceException(AUTHORITY_IS_ALREADY_NOT_AUTHORIZED, leftAuth);
                }
            }
        }
    }


    /**
     * If {@code leftAuth} contains other parallel forms, all theirs {@link AuthorityRelation AuthorityRelations} where {@code leftAuth}
     * is on the right side are merged to {@code rightAuth}.
     *
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void saveAuthoritiesRelation(SaveAuthoritiesRelationRequestDTO request, SaveAuthoritiesRelationResponseDTO response) {

        // Fails fast outside a transaction, because the relation, the authority flag and the item
        // records are all written further down.
        TransactionManagement.assertTransactionIsActive();

        Integer leftAuthId = request.getLeftAuthority();
        Integer rightAuthId = request.getRightAuthority();
        Relation relation = request.getRelation();
        saveAuthoritiesRelation(leftAuthId, relation, rightAuthId);
    }

    private void saveAuthoritiesRelation(Integer leftAuthId, Relation relation, Integer rightAuthId) {

        Authority leftAuth = authorityRepository.findEntityById(leftAuthId);
        Authority rightAuth = authorityRepository.findEntityById(rightAuthId);

        saveAuthoritiesRelation(leftAuth, relation, rightAuth);
    }

    /**
     * Example: with Velazquez authorized, relating "Velazquez USE Velázquez" moves every relation
     * that pointed at Velazquez onto Velázquez. Velazquez is then persisted as unauthorized, the
     * new relation is stored, and the items are rewritten. If Velazquez is already unauthorized,
     * the same relation must already exist, otherwise the call throws before anything is
     * persisted.
     */
    private void saveAuthoritiesRelation(Authority leftAuth, Relation relation, Authority rightAuth) {
        // The relation is only built in memory here. It is persisted at the end by
        // saveRelationAndUpdateAuthorizedFormFlag, after its integrity check.
        AuthorityRelation authorityRelation = createAuthorityRelation(leftAuth, relation, rightAuth);

        //a. Si la autoridad de la izquierda está autorizada comprobamos que las relaciones en las cuáles ella participe como autoridad derecha se "muevan"a la nueva autoridad autorizada.
        if (leftAuth.isAuthorizedform()) {
            moveParallelFormsToNewAuthorizedForm(leftAuth, rightAuth);
        }
        else {
        //b. Si no existe ya la relación entre la autoridad izquierda y derecha lanzaremos un error.
            if (!existsCurrentRelation(authorityRelation)) {
                throw new AuthorityServiceException(AUTHORITY_IS_ALREADY_NOT_AUTHORIZED, leftAuth);
            }
        }

        //3. Se cambia a no autorizada la autoridad izquierda y se asocia el tipo de relación entre la autoridad de la izquierda y de derecha.
        persistAuthorityAsNotAuthorized(leftAuth);

        //4. Se guarda la nueva relación entre la izquierda y derecha con el tipo especificado y se actualizan los elementos asociados a las autoridades de la izquierda y derecha.
        saveRelationAndUpdateAuthorizedFormFlag(authorityRelation);
    }

    /**
     * Every relation with leftAuth on its right side gets rightAuth as its right side and is
     * persisted; the relations with leftAuth on their left side stay as they are.
     * checkRelationIntegrity rejects any relation that would then point at itself. Example: an
     * existing relation with rightAuth on its left would become "rightAuth ... rightAuth".
     */
    private void moveParallelFormsToNewAuthorizedForm(Authority leftAuth, Authority rightAuth) {
        // The list holds relations with leftAuth on either side; the equality check below keeps
        // only those with leftAuth on the right.
        List<AuthorityRelation> currentRelations = authorityRelationRepository.findAllRelationsWhereAuthorityTakePart(leftAuth);
        for (AuthorityRelation currentRelation : currentRelations) {
            if (currentRelation.getAuthorityRight().equals(leftAuth)) {
                currentRelation.setAuthorityRight(rightAuth);
                checkRelationIntegrity(currentRelation);
                authorityRelationRepository.persist(currentRelation);
            }
        }
    }

    /**
     * Si se intenta salvar una relación donde las autoridades de los dos lados de la relación son la misma lanzamos un error.
     * Este caso se puede dar cuando las autoridades left para una relación son la autoridad derecha para otra.
     * Por ejemplo si encontramos las relaciones "Velazquez USE Velázquez" y no renombramos Velazquez antes de intentar renombrar Velázquez.
     */
    private void checkRelationIntegrity(AuthorityRelation currentRelation) {
        Authority authorityLeft = currentRelation.getAuthorityLeft();
        Authority authorityRight = currentRelation.getAuthorityRight();
        if (authorityLeft.equals(authorityRight)) {
            throw new AuthorityServiceException(AUTHORITY_RELATION_WITH_ITSELF_NOT_ALLOWED, authorityLeft, currentRelation.getRelation(), authorityRight);
        }
    }

    /**
     * Runs before the new relation is saved. This means the DTO that
     * saveRelationAndUpdateAuthorizedFormFlag builds from the left authority reports it as
     * unauthorized, which sends assignAuthorityToDescription into its unauthorized-form branch.
     */
    private void persistAuthorityAsNotAuthorized(Authority leftAuth) {
        leftAuth.setAuthorizedform(false);
        authorityRepository.persist(leftAuth);
    }

    /**
     * Builds an unsaved relation. It is used both for persisting and, through
     * existsCurrentRelation, as a probe that is compared as a DTO.
     */
    private AuthorityRelation createAuthorityRelation(Authority leftAuth, Relation relation, Authority rightAuth) {
        AuthorityRelation authorityRelation = new AuthorityRelation();
        authorityRelation.setAuthorityLeft(leftAuth);
        authorityRelation.setRelation(relation);
        authorityRelation.setAuthorityRight(rightAuth);
        return authorityRelation;
    }

    /**
     * The integrity check comes first, so a relation of an authority with itself is never stored.
     * The left authority's DTO, now unauthorized, then makes assignAuthorityToDescription rewrite
     * the items that carry its id to the title and id of its authorized form.
     */
    private void saveRelationAndUpdateAuthorizedFormFlag(AuthorityRelation authorityRelation) {
        checkRelationIntegrity(authorityRelation);
        authorityRelationRepository.persist(authorityRelation);
        assignAuthorityToDescription(authorityDTOAssembler.toDTO(authorityRelation.getAuthorityLeft()));
    }

    private boolean existsCurrentRelation(Authority leftAuth, Relation relation, Authority rightAuth) {
        AuthorityRelation authorityRelation = createAuthorityRelation(leftAuth, relation, rightAuth);
        return existsCurrentRelation(authorityRelation);
    }

    /**
     * Searches among all relations of the probe's right authority, with both sides converted to
     * DTOs. The result therefore depends on AuthorityRelationDTO equality, not on entity identity.
     */
    private boolean existsCurrentRelation(AuthorityRelation authorityRelation) {
        List<AuthorityRelationDTO> relations = findRelationsWhereAuthorityTakePart(authorityRelation.getAuthorityRight());
        return relations.contains(authorityRelationDTOAssembler.toDTO(authorityRelation));
    }

    private List<AuthorityRelationDTO> findRelationsWhereAuthorityTakePart(Authority authority) {
        List<AuthorityRelation> relations = authorityRelationRepository.findAllRelationsWhereAuthorityTakePart(authority);
        return authorityRelationDTOAssembler.toDTOList(relations);
    }

    /**
     * Only USE relations are candidates; their left side is the parallel form, which is compared
     * as a DTO against the requested list. A left side that is missing from the list loses its
     * relation and becomes authorized again.
     */
    private void deleteUSEAuthorityRelationIfNotContainedInNewParallelFormList(List<? extends AuthorityDTO> newParallelFormDTOList, AuthorityRelation currentRelation) {
        if (currentRelation.getRelation().equals(Relation.USE)) {
            Authority currentParallelForm = currentRelation.getAuthorityLeft();
            AuthorityDTO currentParallelFormDTO = authorityDTOAssembler.toDTO(currentParallelForm);
            if (!newParallelFormDTOList.contains(currentParallelFormDTO)) {
                deleteRelationAndUpdateAuthorizedFormFlag(currentRelation, currentParallelForm);
            }
        }
    }

    /**
     * The relation is deleted and the former parallel form is flagged as authorized. No item
     * records are updated on this path.
     */
    private void deleteRelationAndUpdateAuthorizedFormFlag(AuthorityRelation currentRelation, Authority currentParallelForm) {
        authorityRelationRepository.delete(currentRelation);
        currentParallelForm.setAuthorizedform(true);
        authorityRepository.persist(currentParallelForm);
    }

    @Override
    public void existsAuthority(ExistsAuthorityRequestDTO request, ExistAuthorityResponseDTO response) {

        // Exact lookup by type and title. On a miss, foundAuthority is left as the response
        // already had it.
        Authority recoveredAuthority = authorityRepository.findByTypeAndTitle(request.getType(), request.getAuthorityTitle());

        if (recoveredAuthority != null) {
            response.setExistAuthority(true);
            response.setFoundAuthority(authorityDTOAssembler.toDTO(recoveredAuthority));
        }
        else {
            response.setExistAuthority(false);
        }
    }

    @Override
    public void getOfficialTermAuthority(GetOfficialTermAuthorityRequestDTO request, GetOfficialTermAuthorityResponseDTO response) {

        AuthorityType authorityType = request.getType();
        String authorityTitle = request.getAuthorityTitle();

        AuthorityDTO officialAuthority = getOfficialTermAuthority(authorityType, authorityTitle);

        response.setOfficialAuthority(officialAuthority);
    }

    /**
     * Resolves a title to its official term. When the authority has exactly one USE target, that
     * target is returned; with none or with several, the authority itself is returned; with no
     * matching authority, null. Example: with "Velazquez USE Velázquez", both "Velazquez" and
     * "Velázquez" resolve to Velázquez.
     */
    private AuthorityDTO getOfficialTermAuthority(AuthorityType authorityType, String authorityTitle) {
        Authority sourceAuthority = authorityRepository.findByTypeAndTitle(authorityType, authorityTitle);
        AuthorityDTO officialAuthority;
        if (sourceAuthority != null) {
            List<Authority> rightAuthorities =  authorityRepository.findRightAuthoritiesWithRelation(sourceAuthority, Relation.USE);
            if (rightAuthorities.size() == 1) {
                officialAuthority = toDTO(rightAuthorities.get(0));
            }
            else {
                officialAuthority = toDTO(sourceAuthority);
            }
        }
        else {
            officialAuthority = null;
        }
        return officialAuthority;
    }

    @Override
    public void findRelationsWhereAuthorityTakePart(FindAuthorityRelationsRequestDTO request, FindAuthorityRelationsResponseDTO response) {
        // A title that matches nothing passes null on to the repository. The relations come back
        // paged and ordered as the request asks.
        Authority foundAuthority = findAuthorityByTitleAndType(request.getTitle(), request.getType());
        List<AuthorityRelation> relations = authorityRelationRepository.findAllRelationsWhereAuthorityTakePart(request.getOrderBy(), request.isAscending(), request.getFirst(), request.getCount(), foundAuthority);
        response.setAuthorityRelationList(authorityRelationDTOAssembler.toDTOList(relations));
    }

    private Authority findAuthorityByTitleAndType(String title, AuthorityType type) {
        return authorityRepository.findByTypeAndTitle(type, title);
    }

    @Override
    public void countRelationsWhereAuthorityTakePart(CountAuthorityRelationsRequestDTO request, CountAuthorityRelationsResponseDTO response) {
        // Counts relations on either side of the authority found by title and type, with the same
        // null pass-through as the find method.
        Authority foundAuthority = findAuthorityByTitleAndType(request.getTitle(), request.getType());
        int numberOfRelations = authorityRelationRepository.countAllRelationsWhereAuthorityTakePart(foundAuthority);
        response.setNumOfRelations(numberOfRelations);
    }

    @Override
    public List<AuthorityDTO> getAuthoritiesByType(GetAuthoritiesByTypeRequestDTO request) {

        AuthorityType authorityType = request.getAuthorityType();
        String orderBy = request.getOrderBy();
        boolean ascending = request.isAscending();
        int first = request.getFirst();
        int count = request.getCount();
        // Pages the authorities of one type, ordered by the requested field and direction.
        List<Authority> authorities = authorityRepository.findByType(authorityType, orderBy, ascending, first, count);
        return authorityDTOAssembler.toDTOList(authorities);
    }

    @Override
    public AuthorityDTO getOfficialTermAuthority(GetOfficialTermAuthorityRequestDTO request) {

        AuthorityDTO authorizedForm = null;
        Authority foundAuthority = findAuthorityByTitleAndType(request.getAuthorityTitle(), request.getType());
        if (foundAuthority != null) {
            List<Authority> authorizedForms = authorityRepository.findRightAuthoritiesWithRelation(foundAuthority, Relation.USE);
            if (authorizedForms.size() == 1) {
                Authority authorizedFormEntity = authorizedForms.get(0);
                authorizedFormEntity = authorityRepository.findEntityById(authorizedFormEntity.getIdEntity());
                authorizedForm = toDTO(authorizedFormEntity);
            }
            else{
                return toDTO(foundAuthority);
            }
        }
        return authorizedForm;
    }

    @Override
    public List<AuthorityDTO> getBTAuthorities(GetBTAuthoritiesRequestDTO request) {

        List<AuthorityDTO> btAuthorities = new ArrayList<>();

        // Buscamos la autoridad por título y tipo
        Authority foundAuthority = findAuthorityByTitleAndType(request.getTitle(), request.getType());

        // Se verifica que la autoridad exista
        if (foundAuthority != null) {

            // Obtenemos todas las relaciones en la que la autoridad sea "left" y retornamos el listado de autoridades "rightAuthorities"
            List<Authority> btAuthorizedForms = authorityRepository.findRightAuthoritiesWithRelation(foundAuthority, Relation.BT);

            if (btAuthorizedForms.size() > 0) {
                for (Authority btAuthorizedForm : btAuthorizedForms) {
                    btAuthorizedForm = authorityRepository.findEntityById(btAuthorizedForm.getIdEntity());
                    btAuthorities.add(toDTO(btAuthorizedForm));
                }
            }
            else if (log.isDebugEnabled()) {
                log.debug("getBTAuthorities - NO ha encontrado autoridades BT para " + foundAuthority.getTitle());
            }
        }

        return btAuthorities;
    }


    /**
     * (non javadoc)
     *
     * @see org.elbetor.authorities.service.IAuthorityService#findAuthorityByTitle(java.lang.String, org.elbetor.authorities.type.AuthorityType)
     */
    @Override
    public AuthorityDTO findAuthorityByTitle(String title, AuthorityType type) {
        // The repository takes the type first, so the arguments are swapped here. Returns null
        // rather than a DTO when nothing matches.
        Authority authority = authorityRepository.findByTypeAndTitle(type, title);
        if (authority != null) {
            return authorityDTOAssembler.toDTO(authority);
        }
        return null;
    }

    /**
     * Despues de cambiar el borrar una autoridad hay que modificar el marc de las descripciones relacionadas.
     */
    private void assignAuthorityToDescription(AuthorityDTO authority) {

        if (log.isDebugEnabled()) {
            log.debug("assignAuthorityToDescription() - start");
        }

        // 1. Obtenemos los SearchTerms ID, Título
        SearchTerm idAuthoritySearchTerm = SearchTermFactory.createSearchTerm(AuthorityUtils.getSearchTermAuthorityType(authority.getType(), '0'), authority.getIdEntity().toString());
        SearchTerm titleAuthoritySearchTerm = SearchTermFactory.createSearchTerm(AuthorityUtils.getSearchTermAuthorityType(authority.getType(), 'a'), Strings.addQuotes(authority.getTitle()));

        // 3. Opción I -> FA editada
        if (authority.isAuthorizedForm()) {

            AuthorityDTO bbddAuthority = null;
            // The stored copy is what tells the cases apart. deleteEntity calls this method after
            // deleting, so a missing copy means the authority was removed.
            Authority authorityObject = authorityRepository.findEntityById(authority.getIdEntity());

            if (authorityObject != null) {
                bbddAuthority = authorityDTOAssembler.toDTO(authorityObject);
            }

            // 1. Se borra (no existe en la base de datos, nos pasa el objeto eliminado), buscamos por id
            if (bbddAuthority == null) {

                log.debug("Borrado de FA -> Buscamos descripciones asociadas");

                searchAuthorityTag(idAuthoritySearchTerm, authority, TAG_OPERATIONS.DELETE_$0);

            // 2. Se modifica (título distinto), buscamos por id
            } else if (bbddAuthority != null && !authority.getTitle().equals(bbddAuthority.getTitle())) {

                log.debug("Modificación de FA -> Buscamos descripciones asociadas");

                //Actualizamos los datos del objeto en memoria por si los hemos modificado, forzamos el titulo
                authority.setTitle(bbddAuthority.getTitle());
                searchAuthorityTag(idAuthoritySearchTerm, authority, TAG_OPERATIONS.MODIFY_$A);

            // 3. Se agrega (por primera vez o es existente nueva), buscamos por nombre
            } else {

                // The setting is read as a Boolean and unboxed, so it must resolve to a non-null
                // value here.
                Boolean ensureBinding = nubaSetting.getValueAsBoolean(AuthoritiesSettingProperty.AUTHORITIES_ENSURE_BINDING);
                if (ensureBinding) {
                    log.debug("Nueva FA -> Buscamos descripciones asociadas");
                    searchAuthorityTag(titleAuthoritySearchTerm, authority, TAG_OPERATIONS.ADD_$0);
                }

            }

        // 3. Opción II -> No FA editada
        } else {

            log.debug("Forma No Autorizada -> Buscamos descripciones asociadas");

            List<AuthorityRelationDTO> authorityrelationList = new ArrayList<>();
            FindAuthorityRelationsResponseDTO response = new FindAuthorityRelationsResponseDTO(authorityrelationList);

            // The relations are looked up by the unauthorized form's type and title, through the
            // same public method that outside callers use.
            FindAuthorityRelationsRequestDTO request = new FindAuthorityRelationsRequestDTO(authority.getType(), authority.getTitle());
            findRelationsWhereAuthorityTakePart(request, response);
            authorityrelationList = response.getAuthorityRelationList();

            // Si la FNA está relacionada con alguna FA actualizamos la descripción
            if (authorityrelationList != null && authorityrelationList.size() > 0) {
                // Only the first relation decides which authorized form the items are moved to.
                authority = modifyOriginalAuthority(authority, authorityrelationList);
                searchAuthorityTag(idAuthoritySearchTerm, authority, TAG_OPERATIONS.ADD_$A$0);
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("assignAuthorityToDescription() - end");
        }
    }

    /**
     * Takes the authorized side of the first relation (the left side if it is authorized,
     * otherwise the right) and copies its title and id into the given DTO, which is changed in
     * place and returned. Example: for "Velazquez USE Velázquez", the DTO for Velazquez takes
     * Velázquez's title and id.
     */
    private AuthorityDTO modifyOriginalAuthority(AuthorityDTO authority, List<AuthorityRelationDTO> authorityrelationList) {
        // Actualizamos los datos del objeto autoridad para utilizar ID y TITULO de la autoridad autorizada
        AuthorityRelationDTO relation = authorityrelationList.get(0);
        AuthorityDTO authFA = (relation.getAuthorityLeft().isAuthorizedForm()? relation.getAuthorityLeft() : relation.getAuthorityRight());
        authority.setTitle(authFA.getTitle());
        authority.setIdEntity(authFA.getIdEntity());
        return authority;
    }

    /**
     * Selecciona todas las descripciones que utilizaban la autoridad anteriormente editada
     */
    private void searchAuthorityTag(SearchTerm searchTerm, final AuthorityDTO authority, final TAG_OPERATIONS tagOperation) {

        if (log.isDebugEnabled()) {
            log.debug("searchAuthorityTag() - start");
        }


        List<SearchTerm> terms = new ArrayList<>();
        terms.add(searchTerm);

        // Fields are matched on this exact string against subfield 'a' and against every subfield
        // '0'.
        // For the title term this is the bare title: the factory takes the quotes as the mark of an
        // exact term and keeps only the text inside them.
        final String searchedValue = searchTerm.getValue();

        log.debug("searchAuthorityTag() - SearchTerms: {}", terms);

        // Recuperamos identificadores de Items que contengan la autoridad
        ArrayList<SearchTermOrderBy> orderBy = new ArrayList<>();
        // Ordering by item id gives the offset paging below a fixed sequence of results.
        orderBy.add(new SearchTermOrderBy(SearchTermOrderByField.ID_ITEM));
        List<Integer> listIdItems;

        int first = 0;
        do {

            // Offset paging reads from 0, then 250, then 500, and so on. A page of exactly 250
            // always triggers one more query, which may come back empty.
            listIdItems = searchService.searchItemIds(terms, orderBy, first, CHUNK_SIZE);
            log.debug("searchAuthorityTag() - Número máximo de Items a Modificar: {}", listIdItems.size());

            // Por cada ítem recuperaremos los registro marc para actualizar sólo las autoridades en cuestion
            for (Integer id : listIdItems) {

                ItemDTO item = itemService.getItem(id);

                if (item != null) {

                    Record marcRecord = item.getMarcRecord();
                    // The hash taken before the visit and compared after it shows whether any
                    // field changed, so untouched items are not saved. This relies on the record's
                    // hashCode following its content.
                    int previousHashCode = marcRecord.hashCode();

                    /*
                     * Visitor token. Específicamente aquí usamos una clase anónima.
                     * Al usar una clase anónima no hace falta pasar la información entre el visitante y nuestro código
                     * ya que se podrá partir desde este punto. Además evitaremos estar creando nuevas clases.
                     * @see org.marc4j.utils.MarcVisitor#visit
                     */
                    IDatafieldVisitor authorityVisitor = new IDatafieldVisitor() {

                        public void onDataField(DataField datafield) {

                            // A field matches when its 'a' equals the searched value or any of its
                            // '0' subfields does, so title terms and id terms share one test.
                            if (datafieldHasAuthority(searchedValue, datafield)) {
                                executeTagOperation(authority, tagOperation, datafield);
                            }
                        }
                    };

                    // Only the datafields whose tags AuthorityUtils lists as item authority tags
                    // are visited.
                    visitAuthorityDatafields(marcRecord, authorityVisitor);
                    if (marcRecord.hashCode() != previousHashCode) {
                        itemService.saveEntity(item);
                    }
                }
            }

            first += CHUNK_SIZE;

        } while (listIdItems.size() == CHUNK_SIZE);

        if (log.isDebugEnabled()) {
            log.debug("searchAuthorityTag() - end");
        }
    }

    /**
     * Applies one edit to one field in place. ADD_$0 overwrites the first '0' or adds one when
     * there is none. DELETE_$0 drops only the first '0'. MODIFY_$A replaces 'a'. ADD_$A$0 replaces
     * 'a' and then appends a '0' holding the id.
     */
    private void executeTagOperation(AuthorityDTO authority, TAG_OPERATIONS tagOperation, DataField dataField) {

        if (log.isDebugEnabled()) {
            log.debug("executeTagOperation({})",tagOperation.toString());
        }


        if (tagOperation.equals(TAG_OPERATIONS.ADD_$0)) {

            if (dataField.getSubfield('0') == null) {
                dataField.addSubfield(new SubfieldImpl('0', authority.getIdEntity().toString()));
            }
            else {
                dataField.getSubfield('0').setData(authority.getIdEntity().toString());
            }

        } else if (tagOperation.equals(TAG_OPERATIONS.DELETE_$0)) {

            Subfield subfield = dataField.getSubfield('0');
            if (subfield != null) {
                dataField.removeSubfield(subfield);
            }

        } else if (tagOperation.equals(TAG_OPERATIONS.MODIFY_$A)) {

            dataField = modifySubfield(authority.getTitle(), dataField, 'a');

        } else if (tagOperation.equals(TAG_OPERATIONS.ADD_$A$0)) {

            dataField = modifySubfield(authority.getTitle(), dataField, 'a');
            dataField.addSubfield(new SubfieldImpl('0', authority.getIdEntity().toString()));

        }
    }

    /**
     * Sets the first subfield with this code to the given data, or adds a new one when there is
     * none. An existing subfield is removed and added back, which in marc4j appends it, so
     * subfields a then 0 end up as 0 then a.
     */
    private DataField modifySubfield(String subfieldData, DataField dataField, char code) {
        Subfield subfield = dataField.getSubfield(code);
        if (subfield == null) {
            dataField.addSubfield(new SubfieldImpl(code, subfieldData));
        } else {
            dataField.removeSubfield(subfield);
            subfield.setData(subfieldData);
            dataField.addSubfield(subfield);
        }
        return dataField;
    }

    /**
     * (non javadoc)
     *
     * @throws AuthorityServiceException
     * @see org.elbetor.commons.service.ext.impl.EntityServiceExtImpl#saveEntity
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public AuthorityDTO saveEntity(AuthorityDTO entityDTO) {

        // All checks run before any write, so a rejected DTO leaves nothing saved. A new authority
        // is saved twice to obtain its id, and the items are then updated from the saved DTO. An
        // existing one is saved once, and the items are updated from the incoming DTO, which is
        // compared with the stored copy.
        Args.requireNonNull(entityDTO, "entityDTO");
        TransactionManagement.assertTransactionIsActive();

        checkSaveableEntity(entityDTO);

        AuthorityDTO authorityDTO;
        if (isNewAuthority(entityDTO)) {
            authorityDTO = saveEntityAndUpdateMarcRecordId(entityDTO);
            assignAuthorityToDescription(authorityDTO);
        }
        else {
            authorityDTO = super.saveEntity(entityDTO);
            assignAuthorityToDescription(entityDTO);
        }
        return authorityDTO;
    }

    /**
     * Each check throws AuthorityServiceException on failure. Unauthorized forms cannot be saved,
     * an existing authority keeps its stored type, and the MARC title must be non-empty and, for a
     * new authority, not already used within its type.
     */
    private void checkSaveableEntity(AuthorityDTO entityDTO) {
        checkAuthorityIsAuthoritative(entityDTO);
        checkAuthorityTypeHasNotBeChanged(entityDTO);
        checkAuthorityHasAValidTitle(entityDTO);
    }

    /**
     * (non javadoc)
     *
     * @throws AuthorityServiceException
     * @see org.elbetor.commons.service.ext.impl.EntityServiceExtImpl#checkDeletableEntity
     */
    @Override
    public void checkDeletableEntity(AuthorityDTO entityDTO) {

        // Any relation at all, of any type and with the authority on either side, blocks deletion.
        FindAuthorityRelationsRequestDTO request = new FindAuthorityRelationsRequestDTO(entityDTO.getType(), entityDTO.getTitle());
        FindAuthorityRelationsResponseDTO response = new FindAuthorityRelationsResponseDTO();
        findRelationsWhereAuthorityTakePart(request, response);

        List<AuthorityRelationDTO> relationList = response.getAuthorityRelationList();
        if (relationList != null && relationList.size() > 0) {
            throw new AuthorityServiceException(AUTHORITY_CANNOT_BE_DELETED, entityDTO.getIdEntity(), entityDTO.getType(), entityDTO.getTitle());
        }
    }

    private void checkAuthorityIsAuthoritative(AuthorityDTO entityDTO) {
        if (!entityDTO.isAuthorizedForm()) {
            throw new AuthorityServiceException(NO_AUTHORITATIVE_CANNOT_BE_EDITED, entityDTO.getIdEntity(), entityDTO.getType(), entityDTO.getTitle());
        }
    }

    private void checkAuthorityHasAValidTitle(AuthorityDTO entityDTO) {
        // The title is read from the DTO's MARC record, not from getTitle.
        String authorityTitle = AuthorityUtils.getTitleFromMarcRecord(entityDTO);
        checkTitleIsNotEmpty(authorityTitle);
        checkNoOtherAuthorityExistsWithTheSameTitleAndType(entityDTO, authorityTitle);
    }

    private void checkNoOtherAuthorityExistsWithTheSameTitleAndType(AuthorityDTO entityDTO, String authorityTitle) {
        // Only new authorities are checked, so an existing authority saved under a title that is
        // already taken passes this check.
        if (isNewAuthority(entityDTO)) {
            AuthorityDTO bbddAuthority = findAuthorityByTitle(authorityTitle, entityDTO.getType());
            if (bbddAuthority != null) {
                throw new AuthorityServiceException(AUTHORITY_SERVICE_ENTITY_EXISTS, AuthorityUtils.getTitleFromMarcRecord(entityDTO));
            }
        }
    }

    private void checkTitleIsNotEmpty(String authorityTitle) {
        if (Strings.isEmpty(authorityTitle)) {
            throw new AuthorityServiceException(AUTHORITY_SERVICE_MUST_HAVE_A_TITLE);
        }
    }

    private void checkAuthorityTypeHasNotBeChanged(AuthorityDTO entityDTO) {
        if (!isNewAuthority(entityDTO)) {
            // Compared against the stored entity. The DTO's type must be non-null, since equals is
            // called on it.
            Authority domainObject = authorityRepository.findEntityById(entityDTO.getIdEntity());
            if (!entityDTO.getType().equals(domainObject.getType())) {
                throw new AuthorityServiceException(AUTHORITY_TYPE_CANNOT_BE_CHANGED);
            }
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void deleteEntity(AuthorityDTO authorityDTO) {
        // The delete comes first, so for an authorized DTO assignAuthorityToDescription finds no
        // stored copy and removes '0' from the fields that held its id.
        super.deleteEntity(authorityDTO);
        assignAuthorityToDescription(authorityDTO);
    }

    private boolean isNewAuthority(AuthorityDTO authorityDTO) {
        // A null id marks an authority that has never been saved.
        return authorityDTO.getIdEntity() == null;
    }

    private AuthorityDTO saveEntityAndUpdateMarcRecordId(AuthorityDTO entityDTO) {
        // En modo creación el ID del entidad no está definido (solo en la BBDD)
        AuthorityDTO authorityDTO = super.saveEntity(entityDTO);
        // The second call receives the DTO returned by the first, which carries the id that the
        // first save obtained, and its result is what callers get back.
        return super.saveEntity(authorityDTO);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void bindRelatedAuthoritiesToItem(ItemDTO itemDTO) {

        Args.requireNonNull(itemDTO, "itemDTO");
        TransactionManagement.assertTransactionIsActive();

        // The item's record is edited in place and the item is not saved here;
        // bindRelatedAuthoritiesToItemDTO saves it when the record changed.
        Record marcRecord = itemDTO.getMarcRecord();
        bindRelatedAuthoritiesToItem(marcRecord);

    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void bindRelatedAuthoritiesToItem(Record marcRecord) {

        Args.requireNonNull(marcRecord, "marcRecord");
        TransactionManagement.assertTransactionIsActive();

        // Edits the record in place. New authorities may be created for titles that are not yet
        // known.
        visitAuthorityDatafieldsAndBindAuthority(marcRecord);
    }

    private void visitAuthorityDatafieldsAndBindAuthority(Record marcRecord) {

        // TODO: Poner un filtro que no coja las que ya tienen la 0
        IDatafieldVisitor bindAuthorityVisitor = new IDatafieldVisitor() {

            public void onDataField(DataField datafield) {
                // Fields without text in 'a' are skipped, so no authority is looked up or created
                // for them.
                if (validateItemDataFields(datafield)) {
                    AuthorityDTO authorityDTO = searchAuthorityRelatedToDatafield(datafield);
                    if (authorityDTO == null) {
                        // When the title has no authority yet, one is created for the tag's type
                        // through saveEntityAndUpdateMarcRecordId. This skips the checks and the
                        // item rewrite that saveEntity performs.
                        authorityDTO = createAuthorityFromDatafield(datafield);
                    }
                    if (authorityDTO != null) {
                        // The field takes the official form's id and title. A field naming
                        // "Velazquez" under "Velazquez USE Velázquez" therefore ends up with
                        // Velázquez's title and id.
                        bindAuthorityToDatafield(authorityDTO, datafield);
                    }
                }
            }
        };
        visitAuthorityDatafields(marcRecord, bindAuthorityVisitor);
    }

    private boolean validateItemDataFields(DataField datafield) {
        String authorityTitleFromDatafield = getAuthorityTitleFromDatafield(datafield);
        return !Strings.isEmpty(authorityTitleFromDatafield);
    }

    private void visitAuthorityDatafields(Record marcRecord, IDatafieldVisitor authorityVisitor) {
        String[] authorityTags = AuthorityUtils.getAllItemAuthorityTags();
        MarcVisitor.visit(marcRecord, authorityTags, authorityVisitor);
    }

    private AuthorityDTO createAuthorityFromDatafield(DataField datafield) {
        if (log.isDebugEnabled()) {
            log.debug("createAuthorityFromDatafield() - start - datafield: {}", datafield);
        }
        AuthorityType type = getAuthorityTypeFromDatafield(datafield);
        String title = getAuthorityTitleFromDatafield(datafield);
        AuthorityDTO authorityDTO = null;
        if (title != null) {
            authorityDTO = saveEntityAndUpdateMarcRecordId(AuthorityUtils.createAuthorityDTO(title, type));
        }
        return authorityDTO;
    }


    private AuthorityDTO searchAuthorityRelatedToDatafield(DataField datafield) {
        if (log.isDebugEnabled()) {
            log.debug("searchAuthorityRelatedToDatafield() - start - datafield: {}", datafield);
        }

        String authorityTitle = getAuthorityTitleFromDatafield(datafield);
        AuthorityType authorityType = AuthorityUtils.getAuthorityTypeForTag(datafield.getTag());

        // Uses official-term resolution, so a field naming a parallel form resolves to its single
        // USE target.
        AuthorityDTO authorityDTO = getOfficialTermAuthority(authorityType, authorityTitle);

        if (log.isDebugEnabled()) {
            log.debug("searchAuthorityRelatedToDatafield() - end - authorityDTO: {}", authorityDTO);
        }

        return authorityDTO;
    }

    private AuthorityType getAuthorityTypeFromDatafield(DataField datafield) {
        return AuthorityUtils.getAuthorityTypeForTag(datafield.getTag());
    }

    /**
     * Compares plain strings. With searchedValue "42", a field whose '0' is "42" matches, and so
     * would one whose 'a' is "42".
     */
    private boolean datafieldHasAuthority(String searchedValue, DataField datafield) {
        return datafieldHasAuthorityTitle(datafield, searchedValue) || datafieldHasAuthorityId(datafield, searchedValue);
    }

    private boolean datafieldHasAuthorityTitle(DataField datafield, String authorityTitle) {
        String datafieldTitle = getAuthorityTitleFromDatafield(datafield);
        return authorityTitle.equals(datafieldTitle);
    }

    /**
     * Checks every '0' subfield, not just the first.
     */
    private boolean datafieldHasAuthorityId(DataField datafield, String authorityId) {
        for (Subfield subfield : datafield.getSubfields('0')) {
            if (authorityId.equals(subfield.getData())) {
                return true;
            }
        }
        return false;
    }

    private String getAuthorityTitleFromDatafield(DataField datafield) {
        // Only the first 'a' subfield is read; the result is null when the field has none.
        Subfield subfield = datafield.getSubfield('a');
        return (subfield == null) ? null : subfield.getData();
    }

    private void bindAuthorityToDatafield(AuthorityDTO authorityDTO, DataField datafield) {
        // Writes the id into '0' and the title into 'a' through MarcData.
        MarcData.addOrUpdateSubfield(datafield, '0', Integer.toString(authorityDTO.getIdEntity()));
        // Cambiamos también el título para seguir con la idea de no estar obligado a pasar por el gestor de autoridades para
        // utilizar las autoridades.
        MarcData.addOrUpdateSubfield(datafield, 'a', authorityDTO.getTitle());
    }

    /**
     * case 1:
     * Enlazamos todos los ítems del repositorio, no le hemos enviado ningún termino de búsqueda. Se recupera la totalidad
     * de los ítems para enlazarlos todos.
     * <p>
     * {@inheritDoc}
     */
    @Override
    @Transactional(propagation = Propagation.NEVER, readOnly = true )
    public int bindRelatedAuthoritiesToAllItems( WorkInProgressListener workListener ) {
        // An empty term list selects the all-items branch, starting from the first item.
        return bindRelatedAuthoritiesToAllItems(Collections.<SearchTerm>emptyList(), 0, workListener);
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    @Transactional(propagation = Propagation.NEVER, readOnly = true )
    public int bindRelatedAuthoritiesToAllItems( List<SearchTerm> terms, int firstResult, WorkInProgressListener workListener ) {

        // The progress total comes from calculateItemsToBeProcessed. Each page is bound by the
        // callback, and the iterator's return value is returned. With NEVER no transaction is open
        // here, while bindRelatedAuthoritiesToItemDTO asserts one, so the iterator must supply a
        // transaction around each callback.
        Args.requireNonNull( terms, "terms" );
        Args.requireNonNull( workListener, "workListener" );

        int itemsToBeProcessed = calculateItemsToBeProcessed(terms, firstResult);
        UpdateProgress updateProgress = new WorkListenerUpdateProgress(itemsToBeProcessed, workListener);
        if (terms.isEmpty()) {
            return itemDTOIterator.iterate(firstResult, (itemDTOList) -> bindRelatedAuthoritiesToItems(itemDTOList, updateProgress) );
        }
        else {
            return itemDTOIterator.iterate(terms, firstResult, ( searchResultsDTOList ) -> bindRelatedAuthoritiesToSearchResults(searchResultsDTOList, updateProgress));
        }
    }

    @Override
    @Transactional(propagation = Propagation.NEVER, readOnly = true)
    public void purgeAllAuthoritiesNotUsed( WorkInProgressListener workListener ) {

        // Asserts that no transaction is active before the chunked work starts.
        TransactionManagement.assertNoTransactionIsActive();

        if (log.isInfoEnabled()) {
            log.info("purgeAllAuthoritiesNotUsed() - start");
        }

        // The progress total is the count of all authorities. Each chunk the iterator yields goes
        // to an AuthorityPurgeCommand through the dispatcher, and all chunks share one progress
        // counter.
        int totalResults = authorityRepository.countAll();
        UpdateProgress updateProgress = new WorkListenerUpdateProgress(totalResults, workListener);
        EntityIterator.IterateEntitiesCallback<Authority> callback =
                (authorities) -> commandDispatcher.dispatchCommand( new AuthorityPurgeCommand(authorities, updateProgress) );
        authorityIterator.iterate(callback);

        if (log.isInfoEnabled()) {
            log.info("purgeAllAuthoritiesNotUsed() - end");
        }
    }

    /**
     * Example: 1000 items with firstResult 300 gives 700; with firstResult 1200 the result is
     * clamped to 0 rather than going negative.
     */
    private int calculateItemsToBeProcessed(List<SearchTerm> terms, int firstResult) {

        int itemsToBeProcessed;

        if (terms.size() == 0) {
            itemsToBeProcessed = Math.max(itemService.getEntitiesCount() - firstResult, 0);
        } else {
            itemsToBeProcessed = Math.max(searchService.countSearchItems(terms) - firstResult, 0);
        }
        return itemsToBeProcessed;
    }

    /**
     * Progress rises by one for each item, whether or not it was saved, and is logged once per
     * page.
     */
    private void bindRelatedAuthoritiesToItems(List<ItemDTO> items, UpdateProgress updateProgress) {
        for ( ItemDTO itemDTO : items) {
            bindRelatedAuthoritiesToItemDTO(itemDTO);
            updateProgress.increment();
        }
        if (log.isInfoEnabled()) {
            log.info("bindRelatedAuthoritiesToItems() - {}", updateProgress );
        }
    }

    private void bindRelatedAuthoritiesToSearchResults(List<SearchResultDTO> searchResults, UpdateProgress updateProgress) {

        List<ItemDTO> items = listOfSearchResults2ListOfItems(searchResults);

        bindRelatedAuthoritiesToItems(items, updateProgress);
    }

    /**
     * Results whose item cannot be loaded are logged and dropped, so the page may shrink and
     * progress counts only the loaded items.
     */
    private List<ItemDTO> listOfSearchResults2ListOfItems(List<SearchResultDTO> searchResults) {

        List<ItemDTO> items = new ArrayList<>();

        for (SearchResultDTO searchResultDTO : searchResults) {
            Integer idItem = searchResultDTO.getIdEntity();
            ItemDTO itemDTO = itemService.getItem(idItem);
            if (itemDTO != null) {
                items.add(itemDTO);
            }
            else {
                log.warn("The SearchService has returned an SearchResultDTO: {} which realliy doesn't exsists.", searchResultDTO);
            }
        }
        return items;
    }

    private void bindRelatedAuthoritiesToItemDTO(ItemDTO itemDTO) {
        // Saves only when binding changed the record. An item whose fields already hold the same
        // ids and titles keeps its hash and is not saved.
        Assert.isTrue(TransactionSynchronizationManager.isActualTransactionActive(), "There must be an active transaction");

        int previousHashCode = itemDTO.getMarcRecord().hashCode();
        bindRelatedAuthoritiesToItem(itemDTO);

        if (itemDTO.getMarcRecord().hashCode() != previousHashCode) {
            itemService.saveEntity(itemDTO);
        }
    }

    /**
     * Must be called before purgeAllAuthoritiesNotUsed.
     */
    public void setAuthorityIterator( EntityIterator<Authority> authorityIterator ) {
        this.authorityIterator = authorityIterator;
    }
}
