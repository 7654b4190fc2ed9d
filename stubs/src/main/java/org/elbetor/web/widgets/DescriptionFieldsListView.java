// Stand-in for the platform class org.elbetor.web.widgets.DescriptionFieldsListView, written from its callers.
package org.elbetor.web.widgets;

import es.aragon.dgpc.desar.service.dto.FieldDTO;
import es.aragon.utils.Strings;

import java.util.ArrayList;

import org.apache.wicket.Component;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Fragment;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;
import org.marc4j.marc.DataField;
import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;

/**
 * One row a form field, over the "marcRecord" of the model's object: a labelled text field bound to
 * the field's tag and subfield, or the editor the field names, built with (id, model, label,
 * required).
 */
public class DescriptionFieldsListView<T> extends ListView<FieldDTO> {

    private static final long serialVersionUID = 1L;

    private final IModel<T> model;

    private final DescriptionFieldsListViewParameter<T> parameter;

    public DescriptionFieldsListView(String id, IModel<T> model, DescriptionFieldsListViewParameter<T> parameter) {
        super(id, new ArrayList<FieldDTO>(parameter.getFields()));
        this.model = model;
        this.parameter = parameter;
        setReuseItems(true);
    }

    @Override
    protected void populateItem(ListItem<FieldDTO> item) {
        item.add(new FieldPanel("field", item.getModelObject()));
    }

    /**
     * One field: its editor, or its label and text field.
     */
    private class FieldPanel extends Panel {

        private static final long serialVersionUID = 1L;

        FieldPanel(String id, FieldDTO field) {
            super(id);
            if (field.getEditor() != null) {
                add(newEditor(field.getEditor(), field.getLabel(), field.isRequired()));
            } else {
                Fragment text = new Fragment("content", "textField", this);
                TextField<String> value = new TextField<String>("value",
                        new SubfieldModel(new PropertyModel<Record>(model, "marcRecord"), field.getTag(), field.getSubfield()));
                value.setLabel(new Model<String>(field.getLabel()));
                value.setEnabled(parameter.getFormMode().isEditable());
                text.add(new Label("label", field.isRequired() ? field.getLabel() + " *" : field.getLabel()));
                text.add(value);
                add(text);
            }
        }
    }

    private Component newEditor(String className, String label, boolean required) {
        try {
            return (Component) Class.forName(className).getConstructor(String.class, IModel.class, String.class, boolean.class)
                    .newInstance("content", model, label, required);
        } catch (ReflectiveOperationException e) {
            throw new WicketRuntimeException("Can't build the editor " + className, e);
        }
    }

    /**
     * The first value of one subfield of the record's first field with one tag; setting it creates
     * the record and the field when absent, and an empty value removes the subfield.
     */
    private static class SubfieldModel implements IModel<String> {

        private static final long serialVersionUID = 1L;

        private final IModel<Record> recordModel;

        private final String tag;

        private final char code;

        SubfieldModel(IModel<Record> recordModel, String tag, char code) {
            this.recordModel = recordModel;
            this.tag = tag;
            this.code = code;
        }

        public String getObject() {
            Record record = recordModel.getObject();
            DataField field = record == null ? null : (DataField) record.getVariableField(tag);
            Subfield subfield = field == null ? null : field.getSubfield(code);
            return subfield == null ? null : subfield.getData();
        }

        public void setObject(String value) {
            MarcFactory factory = MarcFactory.newInstance();
            Record record = recordModel.getObject();
            if (record == null) {
                if (Strings.isEmpty(value)) {
                    return;
                }
                record = factory.newRecord();
                recordModel.setObject(record);
            }
            DataField field = (DataField) record.getVariableField(tag);
            if (field == null) {
                if (Strings.isEmpty(value)) {
                    return;
                }
                field = factory.newDataField(tag, ' ', ' ');
                record.addVariableField(field);
            }
            Subfield subfield = field.getSubfield(code);
            if (Strings.isEmpty(value)) {
                if (subfield != null) {
                    field.removeSubfield(subfield);
                }
            } else if (subfield == null) {
                field.addSubfield(factory.newSubfield(code, value));
            } else {
                subfield.setData(value);
            }
        }

        public void detach() {
            recordModel.detach();
        }
    }
}
