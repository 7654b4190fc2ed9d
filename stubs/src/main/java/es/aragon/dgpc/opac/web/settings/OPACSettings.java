// Stand-in for the platform class es.aragon.dgpc.opac.web.settings.OPACSettings, written from its callers.
package es.aragon.dgpc.opac.web.settings;

/**
 * The catalogue's display settings, from the settings file.
 */
public class OPACSettings {

    private int rowsPerPage;

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }
}
