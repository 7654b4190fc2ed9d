/*
 * Builds the filter form for the authorities table: a title text field followed by a set of type
 * checkboxes. Each control is bound through a QueryDefSearchTermModel to one search term (TITLE or
 * TYPE) of the form's QueryDef. Submitted values are therefore written straight into the QueryDef
 * that the form edits. The superclass calls buildTitleFilterAndAddFilterFields with the form, and
 * this class adds the title field first and the type field second.
 */
package org.elbetor.authorities.web.table;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.wicket.markup.html.form.CheckBoxMultipleChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.form.SimpleFormComponentLabel;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.ResourceModel;
import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.filter.entity.EntityTableFilterPanel;
import org.elbetor.commons.web.filter.model.QueryDefSearchTermModel;

public class AuthoritiesEntityTableFilterPanel extends EntityTableFilterPanel<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> {

	private static final long serialVersionUID = 1L;

	public AuthoritiesEntityTableFilterPanel(String id, IModel<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> model) {
		super(id, model);
	}

	@Override
	protected void buildTitleFilterAndAddFilterFields(Form<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> form) {
		buildTitleFilterAndAddToFilterForm(form);
		buildTypeFilterAndAddToFilterForm(form);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void buildTitleFilterAndAddToFilterForm(Form<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> form) {
		// Reads and writes the TITLE search term of the form's QueryDef, bound as a String model
		// for the text field.
		IModel<String> titleModel = new QueryDefSearchTermModel(form.getModel(), AuthoritySearchTermType.TITLE);
		// The "title" id and the "titleLabel" id must match the markup. The label text comes from
		// the resource key set on the field.
		FormComponent<String> field = new TextField<String>("title", titleModel);
		field.setLabel(new ResourceModel("authorities.refine.title.label"));
		form.add(field);
		// The label component takes its text from the field's label model, so it follows the
		// resource set just above.
		form.add(new SimpleFormComponentLabel("titleLabel", field));
	}

	private void buildTypeFilterAndAddToFilterForm(Form<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> form) {
		FormComponent<?> field = buildTypeCheckBoxMultipleChoice(form);
		form.add(field);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private FormComponent<?> buildTypeCheckBoxMultipleChoice(final Form<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> form) {

		// The TYPE term is exposed as a collection of AuthorityType, so each checked box adds one
		// constant to that search term.
		IModel<Collection<AuthorityType>> typeModel = new QueryDefSearchTermModel(form.getModel(), AuthoritySearchTermType.TYPE);
		// Every AuthorityType constant is offered, in the enum's declaration order.
		List<AuthorityType> list = Arrays.asList(AuthorityType.values());

		IChoiceRenderer<AuthorityType> choiceRenderer = new IChoiceRenderer<AuthorityType>() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getDisplayValue(AuthorityType stateObject) {
				// The key comes from the constant's lowercased toString. A constant whose toString
				// is ABC looks up "authorities.refine.type.abc.label" through this panel's
				// resources.
				return getString("authorities.refine.type." + stateObject.toString().toLowerCase() + ".label");
			}

			@Override
			public String getIdValue(AuthorityType object, int index) {
				// The submitted id is the constant's toString, so selections map back by name
				// rather than by position in the list.
				return object.toString();
			}
		};

		CheckBoxMultipleChoice<AuthorityType> field =
			new CheckBoxMultipleChoice<AuthorityType>("type", typeModel, list, choiceRenderer);
		// An empty suffix means nothing is written after each checkbox, replacing Wicket's default
		// separator.
		field.setSuffix("");

		return field;
	}
}
