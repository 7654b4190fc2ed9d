/*
 * Declares two boolean settings for the authorities module: authorities.ensure.binding, false
 * unless configured, and authorities.show.isaarview.onclick, true unless configured.
 */
package org.elbetor.authorities.service.impl.settings;

import org.elbetor.core.settings.NubaProperty;

public class AuthoritiesSettingProperty {

    public final static NubaProperty<Boolean> AUTHORITIES_ENSURE_BINDING =
            new NubaProperty.Builder<Boolean>("authorities.ensure.binding")
                    .defaultValue(false)
                    .build();
    public final static NubaProperty<Boolean> AUTHORITIES_SHOW_ISAARVIEW_ONCLICK =
            new NubaProperty.Builder<Boolean>("authorities.show.isaarview.onclick")
                    .defaultValue(true)
                    .build();
}
