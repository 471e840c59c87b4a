/*
 * Base for serializable transfer objects: subclasses store the id themselves behind the abstract
 * accessors, while codigo and currentTimeMillis live here.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

import java.io.Serializable;

public abstract class AbstractPojo implements Serializable, Cloneable {

	public static final long serialVersionUID = 5802780559331211647L;
	
	public abstract Long getId();
	public abstract void setId(Long id);
	/**
	 * A subclass that overrides the codigo accessors with its own field, as PromocaoRP does,
	 * leaves this field untouched by them.
	 */
	private String codigo;
	private Long currentTimeMillis;
	
	public Long getCurrentTimeMillis() {
		return this.currentTimeMillis;
	}
	
	public void setCurrentTimeMillis(Long currentTimeMillis) {
		this.currentTimeMillis = currentTimeMillis;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
