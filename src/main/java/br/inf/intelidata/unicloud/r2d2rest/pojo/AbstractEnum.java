/*
 * Contract for enums that expose an id of type E and a display description.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

public interface AbstractEnum<E> {
	E getId();
	String getDescricao();
}
