/*
 * Hibernate user type that stores AuthorityType as its string code. parse turns a column string
 * into the value through getAuthorityTypeByCode, keeping null as null, and unparse goes the other
 * way, accepting either an AuthorityType or a String naming one.
 */
package org.elbetor.authorities.repository.impl.type;

import es.aragon.repository.impl.type.StringEnumType;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.usertype.ParameterizedType;
import org.hibernate.usertype.UserType;
import org.elbetor.authorities.type.AuthorityType;

public class AuthorityTypeUserType extends StringEnumType implements UserType, ParameterizedType, Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    public Class<?> returnedClass()
    {
        return AuthorityType.class;
    }
    
    protected Object parse(String s)
    {
        // Column text is read as the code, the counterpart of what unparse writes.
        return s == null ? null : AuthorityType.getAuthorityTypeByCode(s);
    }
    
    @Override
    public String unparse(Object value)
    {
        AuthorityType authorityType;
        // A String is resolved by constant name through valueOf and then written as that
        // constant's code, so the name given and the text stored may differ.
        if (value instanceof String)
        {
            authorityType = AuthorityType.valueOf((String) value);
        }
        else
        {
            authorityType = (AuthorityType) value;
        }
        return authorityType.getCode();
    }
    
    @Override
    public void setParameterValues(Properties parameters)
    {
        // no parameters are used by this type
    }
    
}
