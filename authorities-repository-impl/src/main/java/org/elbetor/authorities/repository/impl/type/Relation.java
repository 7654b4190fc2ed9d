/*
 * Hibernate string column type for es.aragon.dgpc.opac.type.Relation, the value
 * AuthorityRepositoryImpl compares in its relation criteria; null column text maps to null and
 * other text goes through Relation.parse.
 */
package org.elbetor.authorities.repository.impl.type;

import es.aragon.repository.impl.type.StringEnumType;

import java.io.Serializable;

public class Relation extends StringEnumType implements Serializable
{

	private static final long serialVersionUID = 2408053269611111990L;
	
    public Class<?> returnedClass()
    {
        return es.aragon.dgpc.opac.type.Relation.class;
    }

    protected Object parse(String s)
    {
        return s == null ? null : es.aragon.dgpc.opac.type.Relation.parse(s);
    }
}
