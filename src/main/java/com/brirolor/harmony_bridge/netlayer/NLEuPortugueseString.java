/*
 * Supplies Portuguese text for the same inherited table. Row 0 holds error messages for codes 0
 * through 19, and row 1 holds progress templates with %s placeholders.
 */
package com.brirolor.harmony_bridge.netlayer;

public class NLEuPortugueseString extends NLStringResource
{
	public NLEuPortugueseString()
	{
		// As in the English table, slots 4 and 5 repeat the same sentence, so both codes read
		// alike.
		m_StringArray[0][0] = "Sem erros.";
		m_StringArray[0][1] = "Erro geral na rede.";
		m_StringArray[0][2] = "Palavra-passe recusada.";
		m_StringArray[0][3] = "Servidor não disponível.";
		m_StringArray[0][4] = "Impressora ocupada ou desligada. Verifique o estado e a rede, e tente novamente.";
		m_StringArray[0][5] = "Impressora ocupada ou desligada. Verifique o estado e a rede, e tente novamente.";
		m_StringArray[0][6] = "Versão incorrecta do software de camada de rede.";
		m_StringArray[0][7] = "Transacções canceladas pelo utilizador.";
		m_StringArray[0][8] = "Já tem uma ligação aberta.";
		m_StringArray[0][9] = "A tomada da ligação da rede está danificada.";
		m_StringArray[0][10] = "O servidor ligado não é um Fiery.";
		m_StringArray[0][11] = "Demasiadas identificações de tomadas.";
		m_StringArray[0][12] = "Erro de atribuição de memória";
		m_StringArray[0][13] = "Excesso de dados na transacção.";
		m_StringArray[0][14] = "Erro de parâmetro.";
		m_StringArray[0][15] = "Erro na abertura da tomada de rede. Verifique o estado e a rede, e tente novamente.";
		m_StringArray[0][16] = "Erro de leitura na rede.";
		m_StringArray[0][17] = "Erro de escrita na rede.";
		m_StringArray[0][18] = "Servidor não encontrado. Verifique o estado e a rede, e tente novamente.";
		m_StringArray[0][19] = "Erro ao encerrar a tomada.";
		                
		// Each template keeps two %s placeholders for indices 0 and 1 and one for index 2, in the
		// same order as the other tables, so the same values fit every language.
		m_StringArray[1][0] = "A enviar %s bytes para %s...";
		m_StringArray[1][1] = "%s bytes recebidos de %s";
		m_StringArray[1][2] = "A analisar... %s% concluída.";
	}
}
