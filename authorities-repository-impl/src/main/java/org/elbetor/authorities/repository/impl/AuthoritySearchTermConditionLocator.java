/*
 * Maps each authority search term type to the condition that filters on it: TITLE to an
 * IlikeSearchTermCondition on the title property and TYPE to an InSearchTermCondition on type, all
 * registered in the constructor so the locator is filled once built.
 */
package org.elbetor.authorities.repository.impl;

import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.commons.repository.ext.impl.SearchTermConditionLocator;
import org.elbetor.commons.repository.ext.impl.termconditions.IlikeSearchTermCondition;
import org.elbetor.commons.repository.ext.impl.termconditions.InSearchTermCondition;

public class AuthoritySearchTermConditionLocator extends SearchTermConditionLocator<AuthoritySearchTermType>
{
    public AuthoritySearchTermConditionLocator()
    {
        add(AuthoritySearchTermType.TITLE, new IlikeSearchTermCondition("title"));
        add(AuthoritySearchTermType.TYPE, new InSearchTermCondition("type"));
    }
}
