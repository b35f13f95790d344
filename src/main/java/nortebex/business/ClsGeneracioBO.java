package nortebex.business;

/**
 * Genera les notificacions de les resolucions segellades.
 */
public interface ClsGeneracioBO {

	String generar() throws Exception;
}
