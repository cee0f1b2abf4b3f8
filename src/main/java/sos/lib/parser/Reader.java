package sos.lib.parser;

import sos.lib.parser.errors.SyntaxException;

public class Reader
{
 public static final int TYPE_END     = -1;
 public static final int TYPE_ERROR   = -2;
 public static final int TYPE_NB      = 100;
 public static final int TYPE_VAR     = 101;
 public static final int TYPE_FCT     = 102;
 public static final int TYPE_PLUS    = 1;
 public static final int TYPE_MINUS   = 2;
 public static final int TYPE_TIMES   = 3;
 public static final int TYPE_DIVIDES = 4;
 public static final int TYPE_POWER   = 5;
 public static final int TYPE_AND     = 30;
 public static final int TYPE_OR      = 31;
 public static final int TYPE_NO      = 32;
 public static final int TYPE_EGAL    = 40;
 public static final int TYPE_EGALEGAL= 41;
 public static final int TYPE_INF     = 42;
 public static final int TYPE_INFEGAL = 43;
 public static final int TYPE_SUP     = 44;
 public static final int TYPE_SUPEGAL = 45;
 public static final int TYPE_DIFF    = 46;
 public static final int TYPE_BRAOPEN = 50;
 public static final int TYPE_BRACLOSE= 51;
 public static final int TYPE_CROOPEN = 52;
 public static final int TYPE_CROCLOSE= 53;
 public static final int TYPE_VIRG    = 54;
 private String str = null;


public
Reader( String str ) throws SyntaxException
 {
  this.str = str;
  this.len = str.length();
  readChar();
  nextWord();
 }


 private int    offset     = 0;
 private int    len        = 0;
 private int    lastType;
 private String lastStr    = "";
 private double lastDouble = 0.0d;
 private char   lastChar   = '\u0000';


 public final int
lastType()
 {
  return this.lastType;
 }


 public final double
lastNumber()
  throws SyntaxException
 {
  if( this.lastType == Reader.TYPE_NB &&
      this.lastStr.length() > 0 )
   return this.lastDouble;
  else
   throw( new SyntaxException( "Nombre inconsistant" ) );
 }


 public final String
lastVariable()
  throws SyntaxException
 {
  if( this.lastType == Reader.TYPE_VAR &&
      this.lastStr.length() > 0 )
   return this.lastStr;
  else
   throw( new SyntaxException( "Nom de variable/fonction inconsistant" ) );
 }


 public final void
nextWord()
  throws SyntaxException
 {
  this.lastStr = "";

  if( this.lastChar == '\u0000' )
   this.lastType = Reader.TYPE_END;
  else
  switch( this.lastChar )
  {
   case '+' :
     this.lastType=Reader.TYPE_PLUS;
     readChar();
   break;
   case '-' :
     this.lastType=Reader.TYPE_MINUS;
     readChar();
   break;
   case '*' :
     this.lastType=Reader.TYPE_TIMES;
     readChar();
   break;
   case '/' :
     this.lastType=Reader.TYPE_DIVIDES;
     readChar();
   break;
   case '^' :
     this.lastType=Reader.TYPE_POWER;
     readChar();
   break;
   case '(' :
     this.lastType=Reader.TYPE_BRAOPEN;
     readChar();
   break;
   case ')' :
     this.lastType=Reader.TYPE_BRACLOSE;
     readChar();
   break;
   case '[' :
     this.lastType=Reader.TYPE_CROOPEN;
     readChar();
   break;
   case ']' :
     this.lastType=Reader.TYPE_CROCLOSE;
     readChar();
   break;
   case ',' :
     this.lastType=Reader.TYPE_VIRG;
     readChar();
   break;

   case '&' :
     this.lastType=Reader.TYPE_AND;
     readChar();
   break;
   case '|' :
     this.lastType=Reader.TYPE_OR;
     readChar();
   break;

   default :
     if( this.lastChar == '!' )
     {
      readChar();
      if( this.lastChar == '=' )
      {
       this.lastType=Reader.TYPE_DIFF;
       readChar();
      }
      else
       this.lastType=Reader.TYPE_NO;
     }
     else if( this.lastChar == '>' )
     {
      readChar();
      if( this.lastChar == '=' )
      {
       this.lastType=Reader.TYPE_SUPEGAL;
       readChar();
      }
      else
       this.lastType=Reader.TYPE_SUP;
     }
     else if( this.lastChar == '<' )
     {
      readChar();
      if( this.lastChar == '=' )
      {
       this.lastType=Reader.TYPE_INFEGAL;
       readChar();
      }
      else if( this.lastChar == '>' )
      {
       this.lastType=Reader.TYPE_DIFF;
       readChar();
      }
      else
       this.lastType=Reader.TYPE_INF;
     }
     else if( this.lastChar == '=' )
     {
      readChar();
      if( this.lastChar == '=' )
      {
       this.lastType=Reader.TYPE_EGALEGAL;
       readChar();
      }
      else if( this.lastChar == '>' )
      {
       this.lastType=Reader.TYPE_SUPEGAL;
       readChar();
      }
      else if( this.lastChar == '<' )
      {
       this.lastType=Reader.TYPE_INFEGAL;
       readChar();
      }
      else
       this.lastType=Reader.TYPE_EGAL;
     }
     else
     {
      while( this.lastChar >= '0' && this.lastChar <= '9' )
      {
       this.lastStr = this.lastStr + this.lastChar;
       readChar();
      }
      if( this.lastStr.length() > 0 )
      {
       if( this.lastChar == '.' )
       {
        this.lastStr = this.lastStr + this.lastChar;
        readChar();

        while( this.lastChar >= '0' && this.lastChar <= '9' )
        {
         this.lastStr = this.lastStr + this.lastChar;
         readChar();
        }
       }

       if( this.lastChar == 'e' || this.lastChar == 'E' )
       {
        this.lastStr = this.lastStr + this.lastChar;
        readChar();

        if( this.lastChar == '+' || this.lastChar == '-' )
        {
         this.lastStr = this.lastStr + this.lastChar;
         readChar();
        }

        while( this.lastChar >= '0' && this.lastChar <= '9' )
        {
         this.lastStr = this.lastStr + this.lastChar;
         readChar();
        }
       }

       try
       {
        this.lastDouble = Double.parseDouble( this.lastStr );
        this.lastType = Reader.TYPE_NB;
       }
       catch( Exception ex )
        {this.lastType = Reader.TYPE_ERROR;}
      }
      else
      {
       // identifiers may contain '.', '}' (conversions) and '_'
       while( this.lastChar == '.' || this.lastChar == '}' ||
              this.lastChar == '_' ||
              ( this.lastChar >= 'a' && this.lastChar <= 'z' ) ||
              ( this.lastChar >= 'A' && this.lastChar <= 'Z' ) ||
              ( this.lastChar >= '0' && this.lastChar <= '9' ) )
       {
        this.lastStr = this.lastStr + this.lastChar;
        readChar();
       }

       if( this.lastStr.length() > 0 )
        this.lastType = Reader.TYPE_VAR;
       else
        throw( new SyntaxException( "Caractere non valide : " + this.lastChar ) );
      }
     }
   break;
  }
 }


 // reads the next character, skipping whitespace; '\0' marks the end
 private void
readChar()
 {
  do
  {
   if( this.offset < this.len )
    this.lastChar = this.str.charAt( this.offset );
   else
    this.lastChar = '\u0000';
   this.offset++;
  }
  while( this.lastChar == ' ' || this.lastChar == '\n' || this.lastChar == '\r' || this.lastChar == '\t' );
 }

}
