/*
 * Hibernate string column type for es.aragon.dgpc.opac.type.PlaceType, which converts stored text
 * through that type's parse and keeps null as null.
 */
package org.elbetor.authorities.repository.impl.type;

import es.aragon.repository.impl.type.StringEnumType;

public class PlaceType extends StringEnumType
{
    public Class<?> returnedClass()
    {
        return es.aragon.dgpc.opac.type.PlaceType.class;
    }
    
    protected Object parse(String s)
    {
        return s == null ? null : es.aragon.dgpc.opac.type.PlaceType.parse(s);
    }
}
