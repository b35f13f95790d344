package nortebex.business;

/**
 * Segella de nou els documents segellats.
 */
public interface ValidaSignaturesBO {

	String aplicaNouSegellAbansDeCaducar() throws Exception;

	String aplicaNouSegellNoResegellades() throws Exception;
}
