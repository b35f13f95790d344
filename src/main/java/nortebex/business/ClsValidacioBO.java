package nortebex.business;

/**
 * Valida el segell de les notificacions.
 */
public interface ClsValidacioBO {

	String validar() throws Exception;
}
