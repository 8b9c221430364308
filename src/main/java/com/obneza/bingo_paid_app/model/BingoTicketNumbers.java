package com.obneza.bingo_paid_app.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BingoTicketNumbers {
	private int existingNumber=1;
	private List <Integer> ticketNumbers;
	public BingoTicketNumbers(){
		this.ticketNumbers = new ArrayList<Integer>();
		Random rand = new Random();
		// The pending number starts from 1 to 14 and is the first value taken into column B.
		existingNumber=rand.nextInt(14)+1;


		// nextInt(14)+1 is never zero, so this loop body runs only once.
		do {
			existingNumber = rand.nextInt(14) + 1;
		}while(existingNumber == 0);
	}
	
	public void SetTicketNumbers(List<Integer> numbers){
		this.ticketNumbers = numbers;
	}
	public List<Integer> TicketNumbers () {
		return this.ticketNumbers;
	}

	// Each generate call adds the pending number and then picks the next pending one,
	// so every column loop first completes the previous column.
	public void drawnTicketNumbers() {
		int i;

		// The pending number from before stays and is added first, so tickets hold 25 numbers: 4 B
		// calls plus 5, 5, 5 and 6.
		ticketNumbers.clear();

		for(i = 0; i<4; i++) {  //4 numbers from 1 to 15 for the 1st colloumn (b), leaving a 5th pending
			generateBColumnNumber();

		}
		for(i = 0; i<5; i++) {  //the pending b number, then numbers from 16 to 30 for the 2nd colloumn (i)
			generateIColumnNumber();

		}
		for(i = 0; i<5; i++) { //the pending i number, then numbers from 31 to 44 for the 3rd colloumn (n)
			generateNColumnNumber();

		}

		for(i = 0; i<5; i++) {  //the pending n number, then numbers from 46 to 60 for the 4th colloumn (g)
			generateGColumnNumber();

		}
		for(i = 0; i<6; i++) { //the pending g number, then 5 numbers from 61 to 74 for the 5th colloumn (o)
			generateOColumnNumber();

		}
	}

	public void generateBColumnNumber(){

		do{
			if(isNotOnTicket(existingNumber)){

				ticketNumbers.add(existingNumber);
			}
			else {
				Random rand = new Random();
				// nextInt(16) gives 0 to 15, and the inner loop rejects 0, so B numbers are 1 to
				// 15.
				existingNumber = rand.nextInt(16);


				do {
					existingNumber = rand.nextInt(16);
				}while(existingNumber == 0);
			}

		}while(!isNotOnTicket(existingNumber));

	}

	public void generateIColumnNumber(){

		do{
			if(isNotOnTicket(existingNumber)){

				ticketNumbers.add(existingNumber);
			}
			else {
				Random rand = new Random();
				existingNumber=rand.nextInt(15)+16;

			}

		}while(!isNotOnTicket(existingNumber));

	}

	public void generateNColumnNumber(){

		do{
			if(isNotOnTicket(existingNumber)){

				ticketNumbers.add(existingNumber);
			}
			else {
				Random rand = new Random();
				// nextInt(14)+31 gives 31 to 44.
				existingNumber=rand.nextInt(45-31)+31;
			}

		}while(!isNotOnTicket(existingNumber));


	}

	public void generateGColumnNumber(){

		do{
			if(isNotOnTicket(existingNumber)){

				ticketNumbers.add(existingNumber);
			}
			else {
				Random rand = new Random();
				// G range is 46 to 60.
				existingNumber=rand.nextInt(15)+46;
			}

		}while(!isNotOnTicket(existingNumber));


	}

	public void generateOColumnNumber(){

		do{
			if(isNotOnTicket(existingNumber)){

				ticketNumbers.add(existingNumber);
			}
			else {
				Random rand = new Random();
				// nextInt(14)+61 gives 61 to 74.
				existingNumber=rand.nextInt(75-61)+61;
			}

		}while(!isNotOnTicket(existingNumber));


	}

	// Returns true when the number is NOT yet on the ticket
	public boolean isNotOnTicket(int n){
		int i;

		for(i = 0; i<ticketNumbers.size(); i++)
		{
			if(ticketNumbers.get(i).equals(n))
			{
				return false;
			}
		}

		return true;
	}

	public List<Integer> getDrawnNumbers(){
		return ticketNumbers;
	}

	public int getExistingNumber(){
		return existingNumber;
	}
}
