/*
 * Base for persisted models keyed by a subclass-chosen id type, mapping status, change time,
 * represented-company code and id to columns through ORMLite's @DatabaseField. The nullable
 * getters fill in a default on first read and store it back, so callers never see null from them.
 * Equality and hashing are decided by getId() when it is set, and fall back to object identity
 * when it is not. The selected and deleted flags live only in memory.
 */
package br.inf.intelidata.unicloud.app;

import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public abstract class AbstractModel<PK> implements Serializable, Cloneable {

    public static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "DT_ALTERACAO_REPRESENTADA")
    private Long dataAlteracaoRepresentada;

    @DatabaseField(canBeNull = true, columnName = "ID_STATUS_OBJETO")
    private StatusObjeto statusObjeto;

    @DatabaseField(columnName = "ID_CODIGO_REPRESENTANDA", defaultValue = "")
    private String codigoRepresentada;

    private boolean selected;
    private boolean deleted;

    /**
     * A null status becomes INCLUIDO_DISPOSITIVO and is written into the field, so later calls
     * return that same value until setStatusObjeto replaces it. The column itself still accepts
     * null.
     */
    public StatusObjeto getStatusObjeto() {
        if (statusObjeto == null) {
            statusObjeto = StatusObjeto.INCLUIDO_DISPOSITIVO;
        }

        return statusObjeto;
    }

    /**
     * Like getCodigoRepresentada and getIdRepresentada, this writes the default (0L here) back
     * into the field instead of only returning it.
     */
    public Long getDataAlteracaoRepresentada() {
        if (dataAlteracaoRepresentada == null) {
            dataAlteracaoRepresentada = 0L;
        }
        return dataAlteracaoRepresentada;
    }

    public void setDataAlteracaoRepresentada(Long dataAlteracaoRepresentada) {
        this.dataAlteracaoRepresentada = dataAlteracaoRepresentada;
    }

    public String getCodigoRepresentada() {
        if (codigoRepresentada == null) {
            codigoRepresentada = "";
        }
        return codigoRepresentada;
    }

    public void setCodigoRepresentada(String codigoRepresentada) {
        this.codigoRepresentada = codigoRepresentada;
    }

    public abstract void setId(PK id);

    /**
     * Abstract Id Getter.
     *
     * @return The unique identifier.
     */
    public abstract PK getId();

    public void setStatusObjeto(StatusObjeto statusObjeto) {
        this.statusObjeto = statusObjeto;
    }

    /**
     * Basic equals method.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean igual = false;
        if (obj != null && obj instanceof AbstractModel) {
            AbstractModel outro = (AbstractModel) obj;
            // Ids decide only when both are non-null; otherwise super.equals applies, which is
            // identity. The type test is against AbstractModel, so models of two different
            // subclasses with equal ids also compare equal.
            igual = getId() != null && outro.getId() != null ? this.getId().equals(outro.getId()) : super.equals(obj);
        }
        return igual;
    }

    /**
     * Follows equals: the id's hash when there is an id, otherwise the identity hash.
     */
    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : super.hashCode();
    }


    public boolean isSelected() {
        return NullSafe.booleano(selected, false);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDeleted() {
        return NullSafe.booleano(deleted, false);
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Declared after the methods but mapped like the fields above; a null value reads back as 0L
     * through the getter.
     */
    @DatabaseField(columnName = "ID_CD_REPRESENTANDA")
    private Long idRepresentada;

    public Long getIdRepresentada() {
        if (idRepresentada == null) {
            idRepresentada = 0L;
        }
        return idRepresentada;
    }

    public void setIdRepresentada(Long idRepresentada) {
        this.idRepresentada = idRepresentada;
    }
}
