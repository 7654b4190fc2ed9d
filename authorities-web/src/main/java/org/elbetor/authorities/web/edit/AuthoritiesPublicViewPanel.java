package org.elbetor.authorities.web.edit;

import es.aragon.dgpc.opac.sengine.SearchTerm;
import es.aragon.dgpc.opac.sengine.SearchTermFactory;
import es.aragon.dgpc.opac.service.SearchService;
import es.aragon.dgpc.opac.web.action.OPACAction;
import es.aragon.dgpc.opac.web.action.request.QueryDef;
import es.aragon.dgpc.opac.web.action.request.ResultsActionRequest;
import es.aragon.dgpc.opac.web.query.QueryBuilder;
import es.aragon.utils.Assert;
import es.aragon.utils.Strings;
import es.aragon.web.wicket.template.FormMode;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.EmptyPanel;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityResponseDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.utils.AuthorityUtils;
import org.elbetor.authorities.web.action.request.AuthorityDetailsPageRequest;
import org.elbetor.commons.marc.MarcRecordUtils;
import org.elbetor.commons.web.AutoHiddenLabel;
import org.elbetor.commons.web.AutoHiddenWebMarkupContainer;
import org.elbetor.commons.web.wicket.director.IAction;
import org.elbetor.commons.web.wicket.director.IActionRequest;
import org.elbetor.commons.web.wicket.director.impl.Director;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel que muestra una autoridad. De por si no instancia
 * ninguna autoridad descriptora sino que instancia una ficha
 * de autoridad en función de si existe autoridad descriptiva
 * en el catálogo y si esta códificada como autoridad o no.
 */

public class AuthoritiesPublicViewPanel extends Panel {
	private static final Logger log = LoggerFactory.getLogger(AuthoritiesPublicViewPanel.class);
	private static final long serialVersionUID = 1L;

	/**
	 * The auth service.
	 */
	@SpringBean
	private IAuthorityService authorityService;
	
	/**
	 * The search service.
	 */
	@SpringBean
	private SearchService searchService;

	/**
	 * Autoridad formato structura MARC que recuperamos en función del idAuthority
	 * o título.
	 */
	private Record authorityRecord;

	/**
	 * El tipo de autoridad - {@link AuthorityType#INSTITUTION}
	 * {@link AuthorityType#PERSON}, ...
	 */
	private AuthorityType authorityType;

	
	/**
	 * Value tags area 1
	 */
	private final static String[] ITEM_TAGS_FROM_AUTHORIZED_FORM_NAME = { "100$a", "100$d",
		"100$e", "100$g", "100$j", "110$a", "110$b", "110$d", "110$g", "111$a", "111$c", "111$d", "111$g", "150$a", "151$a" };

	private static final String[] ITEM_TAGS_FROM_PARALLEL_FORM_NAME = { "400$a", "410$a", "411$a" };

	private static final String[] ITEM_TAGS_FROM_NORMALIZED = { "700$a", "710$a", "711$a" };

	/**
	 * Value tags area 3
	 */
	private static final String[] ITEM_TAGS_FROM_RELATIONS = { "500", "510", "511" };

	private static final String SOURCES_TAG = "670";
	/**
	 * Compared case-insensitively with 670$i to choose the 670 fields shown in area 26.
	 */
	private static final String IS_LEGAL_SOURCE_AREA26 = "Fuente legal"; 
	/**
	 * Compared case-insensitively with 670$i to choose the 670 fields shown in area 48.
	 */
	private static final String IS_INFO_SOURCE_AREA48 = "Fuente de información"; 
	

	/**
	 * Constructor.
	 * @param id the panel id.
	 * @param idEntity Identificador de autoridad.
	 * @param formMode
	 * @param authorityDetails
	 */
	public AuthoritiesPublicViewPanel(String id, Integer idEntity, FormMode formMode, AuthorityDetailsPageRequest authorityDetails) {
		super(id);
		if (log.isDebugEnabled())
			log.debug("authorityDetails {}", authorityDetails);
		
		// Besides returning the MARC record, this lookup also adds the "area5" link container, so
		// area5 is built before the other areas and from the same DTO that supplies the record.
		this.authorityRecord = getAuthorityRecordValue(idEntity, authorityDetails.getAuthorityTitle(), authorityDetails.getAuthorityType());
						
		// The type comes from the resolved record, not from the request. After a switch to the
		// authorized form it may differ from authorityDetails.getAuthorityType().
		this.authorityType = AuthorityUtils.getAuthorityTypeFromMarcRecord(authorityRecord);
		// addArea1 calls authorityType.name() to build a resource key, so a null type has to stop
		// construction here.
		Assert.notNull(this.authorityType);

		addPanelComponents(authorityDetails.getBackToAction(), authorityDetails.getBackToActionRequest());
	}
	
	/**
	 * Build the panel components.
	 * 
	 * @param backToAction
	 * @param backToActionRequest
	 */
	private void addPanelComponents(final IAction backToAction, final IActionRequest backToActionRequest) {
		// Area 5 is not added here because getAuthorityRecordValue has already added it.
		addArea1();
		addArea2();
		addArea3();
		addArea4();
		addBackToLink(backToAction, backToActionRequest);
	}


	protected void addArea1() {	
		final AutoHiddenWebMarkupContainer area1 = new AutoHiddenWebMarkupContainer("area1");
		
		// Tipo entidad-autoridad (campo 1a)
		area1.add(new AutoHiddenLabel("entityType", new StringResourceModel("AuthoritiesPublicViewPanel." + authorityType.name(),
					this, new Model<String>()).getObject()));

		/*
		 * Forma de autoridad (campo 1b)
		 */
		area1.add(new AutoHiddenLabel("authorityForm", getSubfieldDataByTag(ITEM_TAGS_FROM_AUTHORIZED_FORM_NAME)));
	
		/*
		 * Forma paralela (campo 1c) - solo se muestra si esta relleno el nombre y el idioma
		 */
		final List<DataField> dataFieldsTagsParallelForm = MarcRecordUtils.getDataFieldsToTags(this.authorityRecord, ITEM_TAGS_FROM_PARALLEL_FORM_NAME);
		// The same field list also feeds the 1e loop below, so both views see the same 400/410/411
		// fields.
		ListView parallelsForm = new ListView("parallelForm", dataFieldsTagsParallelForm) {
			@Override
			protected void populateItem(ListItem item) {
				DataField dataField = (DataField) item.getModelObject();
				item.add(new AutoHiddenLabel("parallelFormName", (dataField.getSubfield('a') != null ? dataField
						.getSubfield('a').getData() : "")));
				item.add(new AutoHiddenLabel("parallelFormNameLanguage", (dataField.getSubfield('l') != null ? dataField
						.getSubfield('l').getData() : "")));
			}

			@Override
			protected void onBeforeRender() {
				// The list is shown only if some field has $a and some field has $l. These need
				// not be the same field. Visibility is recomputed on every render, before
				// super.onBeforeRender().
				setVisible(MarcRecordUtils.anyDataFieldcontainsSubfield(dataFieldsTagsParallelForm, 'a')
							&& MarcRecordUtils.anyDataFieldcontainsSubfield(dataFieldsTagsParallelForm, 'l'));
				super.onBeforeRender();
			}
		};
		area1.add(parallelsForm);

		/*
		 * Otras formas de autoridad normalizadas (campo 1d)
		 */
		area1.add(new AutoHiddenLabel("otherAuthorityNameForms", getSubfieldDataByTag(ITEM_TAGS_FROM_NORMALIZED)));

		
		/*
		 * Otras formas de autoridad (campo 1e)
		 * Formas paralelas sin idioma.
		 */
		String dataOthersNameForm = "";
		// Parallel fields with $a but no $l are shown in 1e instead, joined with "; ".
		for (DataField dataField : dataFieldsTagsParallelForm) {
			if (dataField.getSubfield('a') != null && dataField.getSubfield('l') == null) {
				dataOthersNameForm = Strings.concatenate("; ", new String[] {
						dataOthersNameForm,
						dataField.getSubfield('a') != null ? dataField.getSubfield('a').getData() : "" });
			}
		}
		area1.add(new AutoHiddenLabel("otherAuthorityOtherNameForms", dataOthersNameForm));
		
		
		/*
		 * Identificadores de las instituciones (campo 1f)
		 */
		final AutoHiddenWebMarkupContainer area16 = new AutoHiddenWebMarkupContainer("area16");
		final List<DataField> dataFields = MarcRecordUtils.getDataFieldsToTags(this.authorityRecord, new String[] { "024" });
		final ListView listview = new ListView("listIdInstitutions", dataFields) {
			@Override
			protected void populateItem(ListItem item) {
				DataField dataField = (DataField) item.getModelObject();
				Subfield sourceCodeSubfield = dataField.getSubfield('2');
				Subfield normalizedCodeSubfield = dataField.getSubfield('a');
				String sourceCode = sourceCodeSubfield != null ? sourceCodeSubfield.getData() : "";
				String normalizedCode = normalizedCodeSubfield != null ? normalizedCodeSubfield.getData() : "";
				
				item.add(new AutoHiddenLabel("sourceCode", sourceCode));
				final ExternalLink link = new ExternalLink("normalizedCode", 
						normalizedCode, normalizedCode);
				item.add(link);
				/*
				 * Si el código normalizado está vacío no mostramos el link.
				 */
				if (Strings.isEmpty(normalizedCode))
					link.setVisible(false);
			}
		};
		// With no 024 fields the whole block is hidden, not just left as an empty list.
		area16.setVisible(dataFields.size() > 0);
		area16.add(listview);
		area1.add(area16);
		
		add(area1);
	}


	protected void addArea2() {
		final AutoHiddenWebMarkupContainer area2 = new AutoHiddenWebMarkupContainer("area2");
		
		/*
		 * Área 21- Área de elementos de presentación (independiente del tipo de autoridad)
		 */
		final AutoHiddenWebMarkupContainer area21 = new AutoHiddenWebMarkupContainer("area21");

		/*
		 * Fechas (campo 2a) - independiente del tipo de autoridad
		 */
		area21.add(new AutoHiddenLabel("dates", getDatesWithFormat("046", 'f', 'g')));

		/*
		 * Fechas Familia (campo 2b)- independiente del tipo de autoridad
		 */
		area21.add(new AutoHiddenLabel("familyDates", getDatesWithFormat("046", 's', 't')));
		
		/*
		 * Fechas Entidad (campo 2f)
		 */
		area21.add(new AutoHiddenLabel("institutionDates", getDatesWithFormat("046", 'q', 'r')));
		
		area2.add(area21);

		/*
		 * Género y/o forma (campo 2c)
		 */
		final AutoHiddenWebMarkupContainer areaGenre = new AutoHiddenWebMarkupContainer("genre");
		areaGenre.add(new AutoHiddenLabel("genreValue", getSubfieldDataByTag("375", 'a')));
		area2.add(areaGenre);

		/*
		 * Nota de historia (campo 2d) y link (campo 2e)
		 */
		final AutoHiddenWebMarkupContainer area22 = new AutoHiddenWebMarkupContainer("area22");
		// campo 2d
		area22.add(new AutoHiddenLabel("history", getSubfieldDataByTag("678", 'a')));
		// campo 2e 
		final String subfieldURIArea22 = getSubfieldDataByTag("678", 'u');
		final ExternalLink linkURIArea22 = new ExternalLink("URI", subfieldURIArea22, subfieldURIArea22);
		/*
		 * Si la URI está vacía no mostramos el link.
		 */
		if (Strings.isEmpty(subfieldURIArea22))
			linkURIArea22.setVisible(false);
		area22.add(linkURIArea22);
		area2.add(area22);
		
		/*
		 * Área 23- Área de elementos de identificación de autoridad personal
		 */
		final AutoHiddenWebMarkupContainer area23 = new AutoHiddenWebMarkupContainer("area23");
		/*
		 * Lugar nacimiento (campo 23a)
		 */
		area23.add(new AutoHiddenLabel("birthPlace", getSubfieldDataByTag("370", 'a')));
		/*
		 * Lugar defunción (campo 23b)
		 */
		area23.add(new AutoHiddenLabel("deathPlace", getSubfieldDataByTag("370", 'b')));
		/*
		 * Lugar residencia (campo 23c)
		 */
		area23.add(new AutoHiddenLabel("residencePlace", getSubfieldDataByTag("370", 'e')));
		/*
		 * Periodo (campo 23d)
		 */
		area23.add(new AutoHiddenLabel("period", getDatesWithFormat("370", 's', 't')));

		/*
		 * País (campo 23f)
		 */
		area23.add(new AutoHiddenLabel("country", getSubfieldDataByTag(new String[] { "370$c" })));

		/*
		 * Link autoridad geográfica (campo 23g) 
		 */
		area23.add(new AutoHiddenLabel("link", getSubfieldDataByTag("370", '6')));
		
		area2.add(area23);

		/*
		 * Area 24- Área de elementos de identificación de autoridad de entidad
		 * corporativa
		 */
		final AutoHiddenWebMarkupContainer area24 = new AutoHiddenWebMarkupContainer("area24");

		/*
		 * Tipo de entidad corporativa (campo 24a)
		 */
		area24.add(new AutoHiddenLabel("corporateEntityType", getSubfieldDataByTag("368", 'a')));
		/*
		 * Tipo de jurisdicción (campo 24b)
		 */
		area24.add(new AutoHiddenLabel("jurisdictionType", getSubfieldDataByTag("368", 'b')));
		
		/*
		 * Periodo (campo 24c)
		 */
		area24.add(new AutoHiddenLabel("periodLegalStatus", getDatesWithFormat("368", 's', 't')));
		
		area2.add(area24);

		/*
		 * Area 25- Área de elementos de identificación temática
		 */
		final AutoHiddenWebMarkupContainer area25 = new AutoHiddenWebMarkupContainer("area25");
		/*
		 * Campo de actividad (campo 25a)
		 */
		area25.add(new AutoHiddenLabel("fieldActivity", getSubfieldDataByTag("372", 'a')));

		/*
		 * Periodo que cubre la actividad (campo 25b)
		 */
		area25.add(new AutoHiddenLabel("periodActivity", getDatesWithFormat("372", 's', 't')));

		/*
		 * Campo de la ocupación (campo 25c)
		 */
		area25.add(new AutoHiddenLabel("occupation", getSubfieldDataByTag("374", 'a')));

		/*
		 * Periodo que cubre la ocupación (campo 25d)
		 */
		area25.add(new AutoHiddenLabel("periodOccupation", getDatesWithFormat("374", 's', 't')));

		area2.add(area25);

		/*
		 * Área 26- Área de elementos de identificación de autoridad Explicita
		 */
		final AutoHiddenWebMarkupContainer area26 = new AutoHiddenWebMarkupContainer("area26");

		area26.add(new AutoHiddenLabel("explainText", getSourcesDataValue(IS_LEGAL_SOURCE_AREA26, 'a')));
		
		area2.add(area26);

		/*
		 * Área 27- Área de elementos de identificación de autoridad familia
		 */
		final AutoHiddenWebMarkupContainer area27 = new AutoHiddenWebMarkupContainer("area27");
		area27.add(new AutoHiddenLabel("internalStructureGenealogy", getSubfieldDataByTag("678", 'b')));
		
		area2.add(area27);
		/*
		 * Área 28- Área de elementos de información contextual general
		 */
		final AutoHiddenWebMarkupContainer area28 = new AutoHiddenWebMarkupContainer("area28");
		area28.add(new AutoHiddenLabel("generalContext", getSubfieldDataByTag("680", 'i')));
		
		area2.add(area28);
		
		add(area2);

	}
	
	/*
	 * Área 3
	 */
	protected void addArea3() {
		final AutoHiddenWebMarkupContainer area3 = new AutoHiddenWebMarkupContainer("area3");
		final List<DataField> dataFields = MarcRecordUtils.getDataFieldsToTags(this.authorityRecord, ITEM_TAGS_FROM_RELATIONS);
		final ListView relations = new ListView("relations", dataFields) {
			@Override
			protected void populateItem(ListItem item) {
				DataField dataField = (DataField) item.getModelObject();
				String relationName = getSubfieldDataToDataField(dataField, 'a');
				// A 510 relation gets its $b appended and a 511 relation its $c, joined with " -
				// ". A 500 relation shows only $a.
				if (dataField.getTag().equals("510")) {
					final String otherName = getSubfieldDataToDataField(dataField, 'b');
					relationName = Strings.concatenate(" - ", new String[]{relationName, otherName});
				} else if (dataField.getTag().equals("511")) {
					final String otherName = getSubfieldDataToDataField(dataField, 'c');
					relationName = Strings.concatenate(" - ", new String[]{relationName, otherName});
				}	
				item.add(new AutoHiddenLabel("relationsName", relationName));
				item.add(new AutoHiddenLabel("relationInformation", getSubfieldDataToDataField(dataField, 'e')));
				item.add(new AutoHiddenLabel("relationDescripcion", getSubfieldDataToDataField(dataField, 'i')));
				/*
				 * La fecha de la relación se toma del subcampo 'd'.
				 */
				item.add(new AutoHiddenLabel("relationDate", getSubfieldDataToDataField(dataField, 'd')));
			}

			@Override
			protected void onBeforeRender() {
				// Hides the list when the record has no 500/510/511 fields.
				setVisible(dataFields.size() > 0);
				super.onBeforeRender();
			}
		};

		area3.add(relations);
		add(area3);
	}
	
	protected void addArea4() {
		final AutoHiddenWebMarkupContainer area4 = new AutoHiddenWebMarkupContainer("area4");
		/*
		 * Área 41- Identificador de control
		 */
		final AutoHiddenWebMarkupContainer area41 = new AutoHiddenWebMarkupContainer("area41");
		// 001 and 005 are control fields without subfields, so they are read through
		// getControlFieldValue, not the subfield helpers.
		area41.add(new AutoHiddenLabel("controlNumber", AuthorityUtils.getControlFieldValue(this.authorityRecord, "001")));
		area41.add(new AutoHiddenLabel("systemControlNumber", getSubfieldDataByTag("035", 'a')));
		
		area4.add(area41);

		/*
		 * Área 42- Área de los campos relativos al centro de catalogación
		 */
		final AutoHiddenWebMarkupContainer area42 = new AutoHiddenWebMarkupContainer("area42");
		/* Centro catalogador original */ 
		area42.add(new AutoHiddenLabel("originalCatalogingAgency", getSubfieldDataByTag("040", 'a')));
		/* Centro de transcripción */ 
		area42.add(new AutoHiddenLabel("transcriptorCenter", getSubfieldDataByTag("040", 'c')));
		area4.add(area42);
		

		/*
		 * Área 43 - Código de convenio de descripción
		 */
		final AutoHiddenWebMarkupContainer area43 = new AutoHiddenWebMarkupContainer("area43");
		/* codigo de convenio de descripción. */ 
		area43.add(new AutoHiddenLabel("rules", getSubfieldDataByTag("040", 'e')));
		area4.add(area43);

		/*
		 * Área 44- Estado de elaboración
		 */
		final AutoHiddenWebMarkupContainer area44 = new AutoHiddenWebMarkupContainer("area44");
		area44.add(new AutoHiddenLabel("elaborationState", getSubfieldDataByTag("042", 'a')));
		area4.add(area44);

		/*
		 * Área 46- Fecha y hora de la última operación
		 */
		final AutoHiddenWebMarkupContainer area46 = new AutoHiddenWebMarkupContainer("area46");
		area46.add(new AutoHiddenLabel("dateCreation",
				AuthorityUtils.getControlFieldValue(this.authorityRecord, "005")));

		area4.add(area46);

		/*
		 * Área 47- Idioma
		 */
		final AutoHiddenWebMarkupContainer area47 = new AutoHiddenWebMarkupContainer("area47");
		area47.add(new AutoHiddenLabel("language", getSubfieldDataByTag("040", 'b')));
		area4.add(area47);
		
		/*
		 * Área 48 - Fuente de información
		 */
		final AutoHiddenWebMarkupContainer area48 = new AutoHiddenWebMarkupContainer("area48");
		final String sourcesValue = getSourcesDataValue(IS_INFO_SOURCE_AREA48, 'a');
		
		area48.add(new AutoHiddenLabel("sources", sourcesValue));
		area4.add(area48);
		
		/*
		 * Área 49 - Notas
		 */
		final AutoHiddenWebMarkupContainer area49 = new AutoHiddenWebMarkupContainer("area49");
		area49.add(new AutoHiddenLabel("notes", getSubfieldDataByTag("688", 'a')));
		area4.add(area49);
		
		add(area4);
	}
	
	/**
	 * Render the access module.
	 */
	protected void addArea5(AuthorityDTO authorityValue) {
		final AutoHiddenWebMarkupContainer area5 = new AutoHiddenWebMarkupContainer("area5");
		BookmarkablePageLink link = null;
		SearchTerm authoritySearchTerm;
		if (authorityValue != null) {
			final Integer idAuthority = authorityValue.getIdEntity();
			// With a known id, the search uses the id against subfield '0' of the type's search
			// term.
			if (idAuthority != null) {
				authoritySearchTerm = SearchTermFactory.createSearchTerm(
						AuthorityUtils.getSearchTermAuthorityType(authorityValue.getType(), '0'),
						idAuthority.toString());
			} else {
				// Without an id, the search uses the title against subfield 'a'. That term is then
				// passed through getFacetSearchTerm.
				authoritySearchTerm = SearchTermFactory.createSearchTerm(
						AuthorityUtils.getSearchTermAuthorityType(authorityValue.getType(), 'a'),
						authorityValue.getTitle());
				authoritySearchTerm = this.searchService.getFacetSearchTerm(authoritySearchTerm);
			}
			final QueryDef descriptionsAssociatedQueryDef = QueryBuilder.build().add(authoritySearchTerm);
			final ResultsActionRequest queryRequest = new ResultsActionRequest(descriptionsAssociatedQueryDef);
			link = Director.get().buildLink(OPACAction.SHOW_RESULTS, queryRequest, "path");
		}
		area5.add(link);
		add(area5);
	}
	
	
	private void addBackToLink(final IAction backToAction, final IActionRequest backToActionRequest) {
		final Component backToComponent;
		// Without a back action, an invisible EmptyPanel still occupies the "returnSearch" id so
		// the markup finds a component.
		if (backToAction != null) {
			backToComponent = Director.get().buildLink(backToAction, backToActionRequest, "returnSearch");
		} else {
			backToComponent = new EmptyPanel("returnSearch");
			backToComponent.setVisible(false);
		}
		add(backToComponent);
	}

	/**
	 * Obtiene el campo sources según el tipo. El campo 670 sources puede
	 * aparecer varias veces y se interpreta según los tipos
	 * 
	 * @param sourceTypeValue
	 *            tipo de fuente.
	 * @param codeToReturn
	 *            código del subcampo por el que se quiere filtrar
	 */
	private String getSourcesDataValue(String sourceTypeValue, char codeToReturn) {
		// A 670 field counts only if it has $a and its $i matches sourceTypeValue, ignoring case.
		// The requested subfield of each match is joined with "; ".
		final List<DataField> dataFields = MarcRecordUtils.getDataFieldsToTags(this.authorityRecord, new String[] { SOURCES_TAG });
		String sources = "";
		// Example: two 670 fields with $i "fuente legal" and $a "BOE" and "DOGA" give "BOE; DOGA"
		// for IS_LEGAL_SOURCE_AREA26.
		for (DataField dataField : dataFields) {
			if (dataField.getSubfield('a') != null) {
				final Subfield sourceTypeSf = dataField.getSubfield('i');
				if ((sourceTypeSf != null) && sourceTypeSf.getData().equalsIgnoreCase(sourceTypeValue)) {
					Subfield subfieldToReturn = dataField.getSubfield(codeToReturn);
					if (subfieldToReturn != null) {
						sources = Strings.concatenate("; ", new String[] { sources, subfieldToReturn.getData() });
					}
				}
			}
		}

		return sources;
	}
	
	/*
	 * Getters subfields
	 */
	private String getSubfieldDataByTag(String tag, char code) {
		// Single-tag lookups pass " " as the separator, unlike the "; " used by the tag-array
		// variant.
		return MarcRecordUtils.getSubFieldValueByCode(this.authorityRecord, tag, code, " ");
	}
	
	private String getSubfieldDataToDataField(DataField datafield, char code) {
		// MarcRecordUtils.getSubfieldValues takes the subfield code as a String, so the char is
		// converted. Repeated subfields are joined with "; ".
		String [] dataFields= MarcRecordUtils.getSubfieldValues(datafield, String.valueOf(code)).toArray(new String[0]);
		
		return Strings.concatenate("; ", dataFields); 	
	}
	
	private String getSubfieldDataByTag(String[] dataFields) {
		// Each entry is "tag$code", e.g. "100$a". Values from every listed tag/subfield pair are
		// joined with "; ".
		return MarcRecordUtils.getSubFieldsValueToTags(this.authorityRecord, dataFields, "; ");
   	}
	
	private String getDatesWithFormat(final String tag, char codeStart, char codeEnd) {
		String startDate = getSubfieldDataByTag(tag, codeStart);
		String endDate = getSubfieldDataByTag(tag, codeEnd);
		
		// Builds an open or closed range from two subfields, e.g. start "1900" and end "1950" give
		// "1900 - 1950". Only end gives " - 1950", only start gives "1900 - ", and neither gives
		// "".
		if (Strings.isEmpty(startDate) && ! Strings.isEmpty(endDate)) {
			return " - " + endDate;
		}
		
		else {
			if (!Strings.isEmpty(startDate) && Strings.isEmpty(endDate)) {
				return startDate + " - ";
			}
			else {
				if (! Strings.isEmpty(startDate) && ! Strings.isEmpty(endDate)) {
					return  startDate + " - " + endDate;
				}
				else {
					return "";
				}
			}
		}
	}

	
	/**
	 * Devuelve la autoridad descriptora informada por los argumentos. Si
	 * existe la autoridad pero no siendo normalizada, se obtiene su forma
	 * autorizada.
	 * 
	 * @param idEntity
	 * @param title
	 * @param type 
	 * @return the authority record.
	 */
	private Record getAuthorityRecordValue(Integer idEntity, String title, AuthorityType type) {
		AuthorityDTO authorityValue;
		if (idEntity != null) {
			// An id takes precedence; the title and type are used only when idEntity is null.
			authorityValue = authorityService.getEntity(idEntity);
		} else {
			authorityValue = authorityService.findAuthorityByTitle(title, type);
		}

		if (authorityValue == null) {
			/*
			 * Si la autoridad no existe, entonces debería ser creada
			 * por el proceso de sincronización.
			 */
			log.warn("The authority does not exist. idEntity={}, title={}, type={}. An Authority sync batch process will fix it.", idEntity, title, type);
			// When no authority is found by id or title, a DTO is built from the requested title
			// and type so the page can still be rendered.
			authorityValue = AuthorityUtils.createAuthorityDTO(title, type);
		}
		// A non-authorized form is swapped for its official term. Area 5 and the returned record
		// then both describe that official authority.
		if (!authorityValue.isAuthorizedForm()) {
			authorityValue = getOfficialTermAuthority(authorityValue.getType(), authorityValue.getTitle());
		}
		
		addArea5(authorityValue);
		
		return authorityValue.getMarcRecord();
	}
	
	private AuthorityDTO getOfficialTermAuthority(AuthorityType type, String title) {
		final GetOfficialTermAuthorityRequestDTO request = new GetOfficialTermAuthorityRequestDTO(type, title);
		// The response object is filled in by the service call; the official authority is read
		// from it afterwards.
		final GetOfficialTermAuthorityResponseDTO response = new GetOfficialTermAuthorityResponseDTO();
		authorityService.getOfficialTermAuthority(request, response);
		
		return response.getOfficialAuthority();
	}

}
