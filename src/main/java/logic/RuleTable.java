package logic;

import java.util.Vector;

/**
 * 
 * Class holding the Wolfram rule store and retrieving its configuration in a meaningful way for applying it to 
 * the unidimensional cellular automata. Rules are given in decimal representation and translated here
 * into the neighborhood configurations they activate.
 *
 */
class RuleTable
{
		
		/**The possible rules*/
		private String[] rules;

		/**Rules defined by user*/
		private Vector<String> currentRules;
		
		/**Constructor method*/	
		RuleTable()
		{
			// Index i holds the three-bit neighbourhood whose bit in a Wolfram code has weight
			// 2^i.
			rules = new String[] {"000","001","010","011","100","101","110","111"};
			currentRules = new Vector<String>();
		}
	
		/**
		 * Method updating the possible vector with ones that are valid according to user input.
		 * @param rule decimal Wolfram code.
		 */
		void setRule(int rule)
		{
			int temp = 0,count = 0;
			currentRules.clear();
			
			// Each pass strips the highest power of two still in the rule. For example, 22 =
			// 16+4+2 adds "100", "010" and "001". A rule of 0 adds nothing. Rules above 255 or
			// below 0 index outside the table.
			while (rule != 0)
			{
				if (Math.pow(2,count)<=rule) {count++; continue;}
				temp = count - 1;
				rule -= (int)Math.pow(2,temp);
				currentRules.add(rules[temp]);
				count = 0;
			}
		}
		
		/**Checks if a configuration matches one of the current rules: 1 if it does, 0 otherwise.*/
		byte matchesRule(String values)
		{
			int size = currentRules.size();
			for(int i = 0; i < size ; i++)
				if (currentRules.get(i).equals(values)) return 1;
			return 0;
		}

		/**
		 * Return a string of the current rules, for test purposes.
		 */
		String getCurrentRules() {return currentRules.toString(); }
	}
