/*
 * Stores up to six configurable extra fields for one owning class as a row of EXTRAS, each slot
 * holding a TipoCampoExtra type, a value and an input mask. DS_CLAZZ records which class the row
 * belongs to; the one-argument constructor sets it, and EXTRAS_PRODUTO supplies the value for
 * products. Value and mask getters pass the stored text through NullSafe.string before returning
 * it, while the type getters and getClazz return the raw field, which may be null.
 */
package br.inf.intelidata.unicloudsmart.model.produto;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloud.r2d2rest.pojo.TipoCampoExtra;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "EXTRAS")
public class Extras extends AbstractModel<Long> {
	private static final long serialVersionUID = 1L;

	/**
	 * Evaluates to "Produto", the simple name of the Produto class in this package; renaming that
	 * class changes the value, and rows saved with the old name would no longer match it.
	 */
	public static final String EXTRAS_PRODUTO = Produto.class.getSimpleName();

	/**
	 * The database generates the id on insert unless one was set beforehand
	 * (allowGeneratedIdInsert); index = true asks ORMLite to index CD_EXTRAS.
	 */
	@DatabaseField(columnName = "CD_EXTRAS", allowGeneratedIdInsert = true, generatedId = true, index = true)
	private Long id;

	/**
	 * Slot N is the triple tipoExtraN, extraN and mascaraExtraN, grouped by number, so adding a
	 * seventh slot needs a field and accessor pair in each of the three groups.
	 */
	@DatabaseField(columnName = "EN_TIPO_EXTRA_1")
	private TipoCampoExtra tipoExtra1;
	@DatabaseField(columnName = "EN_TIPO_EXTRA_2")
	private TipoCampoExtra tipoExtra2;
	@DatabaseField(columnName = "EN_TIPO_EXTRA_3")
	private TipoCampoExtra tipoExtra3;
	@DatabaseField(columnName = "EN_TIPO_EXTRA_4")
	private TipoCampoExtra tipoExtra4;
	@DatabaseField(columnName = "EN_TIPO_EXTRA_5")
	private TipoCampoExtra tipoExtra5;
	@DatabaseField(columnName = "EN_TIPO_EXTRA_6")
	private TipoCampoExtra tipoExtra6;

	@DatabaseField(columnName = "DS_EXTRA_1")
	private String extra1;
	@DatabaseField(columnName = "DS_EXTRA_2")
	private String extra2;
	@DatabaseField(columnName = "DS_EXTRA_3")
	private String extra3;
	@DatabaseField(columnName = "DS_EXTRA_4")
	private String extra4;
	@DatabaseField(columnName = "DS_EXTRA_5")
	private String extra5;
	@DatabaseField(columnName = "DS_EXTRA_6")
	private String extra6;

	@DatabaseField(columnName = "DS_MASCARA_EXTRA_1")
	private String mascaraExtra1;
	@DatabaseField(columnName = "DS_MASCARA_EXTRA_2")
	private String mascaraExtra2;
	@DatabaseField(columnName = "DS_MASCARA_EXTRA_3")
	private String mascaraExtra3;
	@DatabaseField(columnName = "DS_MASCARA_EXTRA_4")
	private String mascaraExtra4;
	@DatabaseField(columnName = "DS_MASCARA_EXTRA_5")
	private String mascaraExtra5;
	@DatabaseField(columnName = "DS_MASCARA_EXTRA_6")
	private String mascaraExtra6;

	/**
	 * A plain text key naming the owning class, with no default and no foreign key; rows for
	 * different owners share this table and are told apart by this value.
	 */
	@DatabaseField(columnName = "DS_CLAZZ")
	private String clazz;

	public Extras() {
		super();
	}

	/**
	 * Chains to the no-argument constructor first, then stores the owner's class name; ORMLite
	 * itself needs the no-argument constructor to build the rows it reads.
	 */
	public Extras(final String dsClasse) {
		this();
		setClazz(dsClasse);
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getExtra1() {
		// The stored value is not returned directly but through NullSafe.string with the slot
		// label as a second argument, so the result can differ from what setExtra1 stored.
		return NullSafe.string(extra1, "Extra 1");
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return NullSafe.string(extra2, "Extra 2");
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		return NullSafe.string(extra3, "Extra 3");
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public String getExtra4() {
		return NullSafe.string(extra4, "Extra 4");
	}

	public void setExtra4(String extra4) {
		this.extra4 = extra4;
	}

	public String getExtra5() {
		return NullSafe.string(extra5, "Extra 5");
	}

	public void setExtra5(String extra5) {
		this.extra5 = extra5;
	}

	public String getExtra6() {
		return NullSafe.string(extra6, "Extra 6");
	}

	public void setExtra6(String extra6) {
		this.extra6 = extra6;
	}

	public TipoCampoExtra getTipoExtra1() {
		return tipoExtra1;
	}

	public void setTipoExtra1(TipoCampoExtra tipoExtra1) {
		this.tipoExtra1 = tipoExtra1;
	}

	public TipoCampoExtra getTipoExtra2() {
		return tipoExtra2;
	}

	public void setTipoExtra2(TipoCampoExtra tipoExtra2) {
		this.tipoExtra2 = tipoExtra2;
	}

	public TipoCampoExtra getTipoExtra3() {
		return tipoExtra3;
	}

	public void setTipoExtra3(TipoCampoExtra tipoExtra3) {
		this.tipoExtra3 = tipoExtra3;
	}

	public TipoCampoExtra getTipoExtra4() {
		return tipoExtra4;
	}

	public void setTipoExtra4(TipoCampoExtra tipoExtra4) {
		this.tipoExtra4 = tipoExtra4;
	}

	public TipoCampoExtra getTipoExtra5() {
		return tipoExtra5;
	}

	public void setTipoExtra5(TipoCampoExtra tipoExtra5) {
		this.tipoExtra5 = tipoExtra5;
	}

	public TipoCampoExtra getTipoExtra6() {
		return tipoExtra6;
	}

	public void setTipoExtra6(TipoCampoExtra tipoExtra6) {
		this.tipoExtra6 = tipoExtra6;
	}

	public String getMascaraExtra1() {
		// Masks go through the one-argument NullSafe.string with no label, unlike the value
		// getters above.
		return NullSafe.string(mascaraExtra1);
	}

	public void setMascaraExtra1(String mascaraExtra1) {
		this.mascaraExtra1 = mascaraExtra1;
	}

	public String getMascaraExtra2() {
		return NullSafe.string(mascaraExtra2);
	}

	public void setMascaraExtra2(String mascaraExtra2) {
		this.mascaraExtra2 = mascaraExtra2;
	}

	public String getMascaraExtra3() {
		return NullSafe.string(mascaraExtra3);
	}

	public void setMascaraExtra3(String mascaraExtra3) {
		this.mascaraExtra3 = mascaraExtra3;
	}

	public String getMascaraExtra4() {
		return NullSafe.string(mascaraExtra4);
	}

	public void setMascaraExtra4(String mascaraExtra4) {
		this.mascaraExtra4 = mascaraExtra4;
	}

	public String getMascaraExtra5() {
		return NullSafe.string(mascaraExtra5);
	}

	public void setMascaraExtra5(String mascaraExtra5) {
		this.mascaraExtra5 = mascaraExtra5;
	}

	public String getMascaraExtra6() {
		return NullSafe.string(mascaraExtra6);
	}

	public void setMascaraExtra6(String mascaraExtra6) {
		this.mascaraExtra6 = mascaraExtra6;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

}
