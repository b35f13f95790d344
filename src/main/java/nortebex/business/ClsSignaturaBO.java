package nortebex.business;

/**
 * Segella els documents pendents.
 */
public interface ClsSignaturaBO {

	String firmar() throws Exception;
}
