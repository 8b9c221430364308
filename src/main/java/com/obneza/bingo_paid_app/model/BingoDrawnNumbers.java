/*
 * Draws bingo numbers from 1 to 74 without repeats and tracks the three most recent. The list is
 * static, so every instance shares it, and each constructor replaces it with a new list holding
 * one random pending number.
 */
package com.obneza.bingo_paid_app.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BingoDrawnNumbers {
	public int firstNumber = 0;
	public int secondNumber = 0;
	public int thirdNumber = 0;
	int existingNumber;
	static List <Integer> drawnNumbers;

	public BingoDrawnNumbers() { //constructor, initializes drawned numbers.

		drawnNumbers = new ArrayList<Integer>();
		Random rand = new Random();
		existingNumber=rand.nextInt(74)+1;
		drawnNumbers.add(existingNumber);

	}

	public void clearNumbers() {
		drawnNumbers.clear(); // drawned numbers delete
	}

	public void drawNumber(){
		Random rand = new Random();


		do {  // random number gen, checks if already drawned or not.
			// Adds the pending number if new, then loops to pick a fresh undrawn pending number;
			// when the pending number is already listed, as right after the constructor, the call
			// only picks a new one.
			if(!checkIfAlreadyDrawn(existingNumber)) {
				drawnNumbers.add(existingNumber);
				updateDrawnNumbers();
			}
			else
				existingNumber = rand.nextInt(74)+1;

		}while(checkIfAlreadyDrawn(existingNumber));

	}

	public boolean checkIfAlreadyDrawn(int n){
		int i;

		//check array list if already have number
		for(i=0; i<drawnNumbers.size(); i++)
		{
			if(drawnNumbers.get(i).equals(n))
			{
				return true;
			}
		}
		return false;
	}

	public void updateDrawnNumbers() {

		// update numbrers.
		if(drawnNumbers.size() >=3) {

			// firstNumber is the newest: a list of 12, 40, 7 gives first 7, second 40, third 12.
			firstNumber = drawnNumbers.get(drawnNumbers.size()-1);
			secondNumber = drawnNumbers.get(drawnNumbers.size()-2);
			thirdNumber = drawnNumbers.get(drawnNumbers.size()-3);
		}
		else if(drawnNumbers.size() >= 2){
			firstNumber = drawnNumbers.get(drawnNumbers.size()-1);
			secondNumber = drawnNumbers.get(drawnNumbers.size()-2);

		}
		else if(drawnNumbers.size() >= 1){
			firstNumber = drawnNumbers.get(drawnNumbers.size()-1);
		}
	}

	public int getFirstNumber(){
		return firstNumber;
	}

	public int getSecondNumber(){
		return secondNumber;
	}
	public int getThirdNumber(){
		return thirdNumber;
	}

	public List<Integer> getDrawnNumbers(){
		return drawnNumbers;
	}
}
