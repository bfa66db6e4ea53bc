/*
 * Loads the payee list for the Payee screen in the background and, on the UI thread, fills its
 * spinner or shows a message or error dialog. onPreExecute shows a spinner-style progress dialog,
 * and doInBackground calls payee.loadPayees and turns the outcome into a code: 0 for success, 1
 * for a NullPointerException, 2 for IO or XML parser errors. onPostExecute branches on that code
 * and on the nextAction entry of payee.payeeTable, and each outcome dismisses the progress dialog.
 */
package com.quararo.billpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class PayeeLoadTask extends AsyncTask
{
  final Payee payee;

  PayeeLoadTask(Payee payee)
  {
    this(payee, (byte)0);
  }

  private PayeeLoadTask(Payee payee, byte b)
  {
    this.payee = payee;
  }

  private Integer loadPayee()
  {
    try
    {
      // IOException, ParserConfigurationException and SAXException all map to code 2, which shows
      // dialog 2; a NullPointerException maps to 1, which shows dialog 4.
      payee.loadPayees();
    }
    catch (NullPointerException e)
    {
      return Integer.valueOf(1);
    }
    catch (IOException e)
    {
      return Integer.valueOf(2);
    }
    catch (ParserConfigurationException e)
    {
      e.printStackTrace();
      return Integer.valueOf(2);
    }
    catch (SAXException e)
    {
      e.printStackTrace();
      return Integer.valueOf(2);
    }
    return Integer.valueOf(0);
  }

  protected final Object doInBackground(Object params[])
  {
    return loadPayee();
  }

  protected final void onPostExecute(Object obj)
  {
    Integer integer = (Integer)obj;
    StringBuilder sb = new StringBuilder();
    if(integer.intValue() == 0)
    {
      if(payee.payeeTable != null)
      {
        if(payee.payeeTable.size() == 0)
        {
          payee.progressDialog.dismiss();
          payee.showDialog(1);
        } else
        if(payee.payeeTable.get(payee.getString(R.string.nextAction)).toString().equalsIgnoreCase(payee.getString(R.string.BillPayee)))
        {
          // The row count is stored under the Payee string plus "Size"; without it dialog 4 is
          // shown, though the list label, spinner and continue button have already been made
          // visible.
          Integer payeeCount = (Integer)payee.payeeTable.get((new StringBuilder(String.valueOf(payee.getString(R.string.Payee)))).append("Size").toString());
          ((TextView)payee.findViewById(R.id.list)).setVisibility(View.VISIBLE);
          payee.payeeSpinner.setVisibility(View.VISIBLE);
          payee.continueButton.setVisibility(View.VISIBLE);
          if(payeeCount != null)
          {
            ArrayList payeeRow;
            // The bound uses <= so entries 0 through Size are fetched; a missing key adds null to
            // payees and fails below at payeeRow.get(0).
            for(int i = 0; i <= payeeCount.intValue(); i++)
            {
              payeeRow = (ArrayList)payee.payeeTable.get((new StringBuilder(String.valueOf(payee.getString(R.string.Payee)))).append(i).toString());
              payee.payees.add(payeeRow);
            }

            // Spinner labels are the first column of each row in payees, one per row, so names has
            // the same length as payees.
            payee.names = new String[payee.payees.size()];
            for(int j = 0; j < payee.payees.size(); j++)
            {
              payeeRow = (ArrayList)payee.payees.get(j);
              payee.names[j] = (String)payeeRow.get(0);
            }

            // Payee is the context, and the standard platform layouts supply the closed and
            // drop-down item views.
            ArrayAdapter arrayadapter = new ArrayAdapter(payee, android.R.layout.simple_spinner_item, payee.names);
            arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            payee.payeeSpinner.setAdapter(arrayadapter);
            payee.progressDialog.dismiss();
          } else
          {
            payee.progressDialog.dismiss();
            payee.showDialog(4);
          }
        } else
        if(payee.payeeTable.get(payee.getString(R.string.nextAction)).toString().equalsIgnoreCase(payee.getString(R.string.loginfailure)))
        {
          payee.progressDialog.dismiss();
          payee.dialogBuilder.setMessage("Login Failure");
          payee.dialogBuilder.setPositiveButton("Ok", new LoginFailureListener(this)).show();
        } else
        if(payee.payeeTable.get(payee.getString(R.string.nextAction)).toString().equalsIgnoreCase(payee.getString(R.string.Message)))
        {
          payee.progressDialog.dismiss();
          // Message replies carry their text under the Details string plus 1 up to plus the Size
          // count; with no entries or no Size entry, dialog 5 is shown.
          Integer detailCount = (Integer)payee.payeeTable.get((new StringBuilder(String.valueOf(payee.getString(R.string.Details)))).append("Size").toString());
          if(detailCount != null)
          {
            if(detailCount.intValue() != 0)
            {
              for(int k = 1; k <= detailCount.intValue(); k++)
              {
                // Each detail is trimmed and followed by a blank line, and the final trim drops
                // the last one, so details A and B show as A, a blank line, then B.
                String detail = payee.payeeTable.get((new StringBuilder(String.valueOf(payee.getString(R.string.Details)))).append(k).toString()).toString().trim();
                sb.append((new StringBuilder(String.valueOf(detail))).append("\n\n").toString());
              }

              payee.dialogBuilder.setTitle("Bill Pay");
              payee.dialogBuilder.setMessage(sb.toString().trim());
              payee.dialogBuilder.setPositiveButton("Ok", new MessageOkListener(this)).show();
            } else
            {
              payee.progressDialog.dismiss();
              payee.showDialog(5);
            }
          } else
          {
            payee.progressDialog.dismiss();
            payee.showDialog(5);
          }
        } else
        {
          // A nextAction matching none of the expected values only closes the progress dialog.
          payee.progressDialog.dismiss();
        }
      } else
      {
        payee.progressDialog.dismiss();
        payee.showDialog(4);
      }
    } else
    if(integer.intValue() == 1)
    {
      payee.progressDialog.dismiss();
      payee.showDialog(4);
    } else
    if(integer.intValue() == 2)
    {
      payee.progressDialog.dismiss();
      payee.showDialog(2);
    }
  }

  protected final void onPreExecute()
  {
    // The dialog is attached to the parent activity, and its dismissal is handled by
    // LoadingDismissListener.
    payee.progressDialog = new ProgressDialog(payee.getParent());
    payee.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    payee.progressDialog.setMessage(payee.getString(R.string.Loading));
    payee.progressDialog.setOnDismissListener(new LoadingDismissListener(this));
    payee.progressDialog.show();
  }
}
