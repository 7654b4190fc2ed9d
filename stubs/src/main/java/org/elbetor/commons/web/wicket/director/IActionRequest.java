// Stand-in for the platform interface org.elbetor.commons.web.wicket.director.IActionRequest, written from its callers.
package org.elbetor.commons.web.wicket.director;

import java.io.Serializable;

/**
 * Marks what a screen is opened with.
 */
public interface IActionRequest extends Serializable {
}
